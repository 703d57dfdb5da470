// Stand-in for the GL view toolkit: an object that releases what it holds.
package com.go.gl;

public interface ICleanup {
	void cleanup();
}
