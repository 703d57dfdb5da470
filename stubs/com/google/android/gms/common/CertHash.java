/*
 * Gives e a concrete subclass whose a() returns the array built when the instance is made, and
 * fills each listed holder's static array a with one such instance, or two for ic and fk. Each
 * array comes from a counting loop on a seed from 1 to 96 and not from any certificate, so a
 * signature compared against these holders matches only if its bytes equal one of those sequences.
 */
package com.google.android.gms.common;

/**
 * Stand-in for Play services' certificate hashes: one concrete hash, and the holders that d names,
 * each with placeholder hashes (25 bytes, distinct per holder), not real certificates.
 */
final class CertHash extends e {

	private final byte[] bytes;

	CertHash(int seed) {
		this(fill(seed));
	}

	private CertHash(byte[] data) {
		super(data);
		bytes = data;
	}

	private static byte[] fill(int seed) {
		byte[] data = new byte[25];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (seed + i);
		}
		return data;
	}

	@Override
	byte[] a() {
		return bytes;
	}
}

class en { static final e[] a = {new CertHash(1)}; }
class eq { static final e[] a = {new CertHash(2)}; }
class in { static final e[] a = {new CertHash(3)}; }
class dt { static final e[] a = {new CertHash(4)}; }
class jh { static final e[] a = {new CertHash(5)}; }
class ap { static final e[] a = {new CertHash(6)}; }
class iv { static final e[] a = {new CertHash(7)}; }
class dw { static final e[] a = {new CertHash(8)}; }
class bh { static final e[] a = {new CertHash(9)}; }
class je { static final e[] a = {new CertHash(10)}; }
class iy { static final e[] a = {new CertHash(11)}; }
class dq { static final e[] a = {new CertHash(12)}; }
class cp { static final e[] a = {new CertHash(13)}; }
class ef { static final e[] a = {new CertHash(14)}; }
class r { static final e[] a = {new CertHash(15)}; }
class cm { static final e[] a = {new CertHash(16)}; }
class eh { static final e[] a = {new CertHash(17)}; }
class hc { static final e[] a = {new CertHash(18)}; }
class be { static final e[] a = {new CertHash(19)}; }
class gi { static final e[] a = {new CertHash(20)}; }
class gl { static final e[] a = {new CertHash(21)}; }
class fz { static final e[] a = {new CertHash(22)}; }
class am { static final e[] a = {new CertHash(23)}; }
class bt { static final e[] a = {new CertHash(24)}; }
class bn { static final e[] a = {new CertHash(25)}; }
class bq { static final e[] a = {new CertHash(26)}; }
class gf { static final e[] a = {new CertHash(27)}; }
class ht { static final e[] a = {new CertHash(28)}; }
class ag { static final e[] a = {new CertHash(29)}; }
class aj { static final e[] a = {new CertHash(30)}; }
class de { static final e[] a = {new CertHash(31)}; }
class cc { static final e[] a = {new CertHash(32)}; }
class ic { static final e[] a = {new CertHash(33), new CertHash(34)}; }
class u { static final e[] a = {new CertHash(35)}; }
class o { static final e[] a = {new CertHash(36)}; }
class hw { static final e[] a = {new CertHash(37)}; }
class hl { static final e[] a = {new CertHash(38)}; }
class gz { static final e[] a = {new CertHash(39)}; }
class bz { static final e[] a = {new CertHash(40)}; }
class fk { static final e[] a = {new CertHash(41), new CertHash(42)}; }
class bk { static final e[] a = {new CertHash(43)}; }
class bw { static final e[] a = {new CertHash(44)}; }
class ad { static final e[] a = {new CertHash(45)}; }
class jp { static final e[] a = {new CertHash(46)}; }
class bb { static final e[] a = {new CertHash(47)}; }
class f { static final e[] a = {new CertHash(48)}; }
class cj { static final e[] a = {new CertHash(49)}; }
class gr { static final e[] a = {new CertHash(50)}; }
class gw { static final e[] a = {new CertHash(51)}; }
class db { static final e[] a = {new CertHash(52)}; }
class ek { static final e[] a = {new CertHash(53)}; }
class hf { static final e[] a = {new CertHash(54)}; }
class fb { static final e[] a = {new CertHash(55)}; }
class ec { static final e[] a = {new CertHash(56)}; }
class cy { static final e[] a = {new CertHash(57)}; }
class jn { static final e[] a = {new CertHash(58)}; }
class av { static final e[] a = {new CertHash(59)}; }
class ey { static final e[] a = {new CertHash(60)}; }
class ih { static final e[] a = {new CertHash(61)}; }
class jv { static final e[] a = {new CertHash(62)}; }
class ay { static final e[] a = {new CertHash(63)}; }
class dk { static final e[] a = {new CertHash(64)}; }
class ff { static final e[] a = {new CertHash(65)}; }
class ik { static final e[] a = {new CertHash(66)}; }
class aa { static final e[] a = {new CertHash(67)}; }
class cg { static final e[] a = {new CertHash(68)}; }
class gc { static final e[] a = {new CertHash(69)}; }
class i { static final e[] a = {new CertHash(70)}; }
class hq { static final e[] a = {new CertHash(71)}; }
class fx { static final e[] a = {new CertHash(72)}; }
class hz { static final e[] a = {new CertHash(73)}; }
class cv { static final e[] a = {new CertHash(74)}; }
class fo { static final e[] a = {new CertHash(75)}; }
class is { static final e[] a = {new CertHash(76)}; }
class jb { static final e[] a = {new CertHash(77)}; }
class ip { static final e[] a = {new CertHash(78)}; }
class js { static final e[] a = {new CertHash(79)}; }
class dh { static final e[] a = {new CertHash(80)}; }
class jk { static final e[] a = {new CertHash(81)}; }
class ev { static final e[] a = {new CertHash(82)}; }
class dn { static final e[] a = {new CertHash(83)}; }
class cs { static final e[] a = {new CertHash(84)}; }
class et { static final e[] a = {new CertHash(85)}; }
class fu { static final e[] a = {new CertHash(86)}; }
class x { static final e[] a = {new CertHash(87)}; }
class go { static final e[] a = {new CertHash(88)}; }
class hi { static final e[] a = {new CertHash(89)}; }
class l { static final e[] a = {new CertHash(90)}; }
class fh { static final e[] a = {new CertHash(91)}; }
class as { static final e[] a = {new CertHash(92)}; }
class dz { static final e[] a = {new CertHash(93)}; }
class fr { static final e[] a = {new CertHash(94)}; }
class gt { static final e[] a = {new CertHash(95)}; }
class ho { static final e[] a = {new CertHash(96)}; }
