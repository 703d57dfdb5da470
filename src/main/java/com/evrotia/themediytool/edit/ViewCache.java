package com.evrotia.themediytool.edit;

import android.util.SparseArray;

import com.go.gl.view.GLView;

@SuppressWarnings("unchecked") public class ViewCache {
  /**
   * Finds the GLView with the specified id below the given view. Results are cached in a
   * SparseArray kept as the tag of the given view; on a cache miss the view is fetched by
   * <var>GLView.findViewById</var> and stored.
   *
   * @param glView The view to search in.
   * @param id The id to search for.
   * @return The GLView with the specified id.
   * @see GLView#setId(int)
   */
  public static <T extends GLView> T findViewCached(GLView glView, int id) {
    // The view's tag is taken over as the cache, so any other tag object on it makes this cast
    // fail.
    SparseArray<GLView> cache = (SparseArray<GLView>) glView.getTag();
    if (cache == null) {
      cache = new SparseArray<GLView>(6);
      glView.setTag(cache);
    }

    GLView view = cache.get(id);
    if (view == null) {
      view = glView.findViewById(id);
      // A miss that findViewById cannot resolve stores null, so the lookup is repeated on the next
      // call.
      cache.put(id, view);
    }

    return (T) view;
  }
}
