// Stand-in for the GL view toolkit: ranks entries by recency and frequency together (LRFU). Each
// put or get of a key adds 1 to its score, and every score halves over 1 / LAMBDA later uses of
// the map.
package com.go.gl.graphics.ext.texturecache;

import java.util.HashMap;
import java.util.Map;

public class LRFULinkedHashMap<K, V> extends AbsLinkedHashMap<K, V> {

	/** 0 would rank by frequency only; larger values weigh recency more. */
	private static final double LAMBDA = 0.1;

	/** Per key: the score at its last use, and the tick of that use. */
	private final HashMap<Object, double[]> mScores = new HashMap<Object, double[]>();
	private long mTick;

	public LRFULinkedHashMap(int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
	}

	@Override
	public V get(Object key) {
		if (containsKey(key)) {
			use(key);
		}
		return super.get(key);
	}

	@Override
	public V put(K key, V value) {
		use(key);
		return super.put(key, value);
	}

	@Override
	public V remove(Object key) {
		mScores.remove(key);
		return super.remove(key);
	}

	@Override
	public void clear() {
		mScores.clear();
		super.clear();
	}

	private void use(Object key) {
		mTick++;
		double[] score = mScores.get(key);
		if (score == null) {
			mScores.put(key, new double[] { 1, mTick });
		} else {
			score[0] = 1 + score(score);
			score[1] = mTick;
		}
	}

	private double score(double[] score) {
		return score[0] * Math.pow(2, -LAMBDA * (mTick - score[1]));
	}

	@Override
	public Map.Entry<K, V> youngest() {
		Map.Entry<K, V> best = null;
		double bestScore = 0;
		for (Map.Entry<K, V> entry : entrySet()) {
			double s = score(mScores.get(entry.getKey()));
			if (best == null || s >= bestScore) {
				best = entry;
				bestScore = s;
			}
		}
		return best;
	}

	@Override
	Map.Entry<K, V> oldest() {
		Map.Entry<K, V> worst = null;
		double worstScore = 0;
		for (Map.Entry<K, V> entry : entrySet()) {
			double s = score(mScores.get(entry.getKey()));
			if (worst == null || s < worstScore) {
				worst = entry;
				worstScore = s;
			}
		}
		return worst;
	}
}
