/*
 * Builds two static e arrays at class load. Array a takes the first element of most listed groups,
 * and two each from ic and fk. Array b is every element of every group, joined in listed order by
 * a(e[]...).
 */
package com.google.android.gms.common;

/**
 * 证书哈希的集合
 */
class d {
	static final e[] a;
	static final e[] b;

	static {
		a = new e[]{en.a[0], eq.a[0], dt.a[0], jh.a[0],
				ap.a[0], iv.a[0], dw.a[0], bh.a[0], je.a[0], iy.a[0],
				dq.a[0], cp.a[0], ef.a[0], r.a[0], cm.a[0], eh.a[0], hc.a[0],
				be.a[0], gi.a[0], gl.a[0], fz.a[0], am.a[0], bt.a[0],
				bn.a[0], bq.a[0], gf.a[0], ht.a[0], ag.a[0], aj.a[0], de.a[0],
				cc.a[0], ic.a[0], ic.a[1], u.a[0], o.a[0], hw.a[0], hl.a[0],
				gz.a[0], bz.a[0], fk.a[0], fk.a[1], bk.a[0], bw.a[0],
				ad.a[0], jp.a[0], bb.a[0], f.a[0], cj.a[0], gr.a[0], gw.a[0],
				db.a[0], ek.a[0], hf.a[0], fb.a[0], ec.a[0], cy.a[0],
				jn.a[0], av.a[0], ey.a[0], ih.a[0], jv.a[0], ay.a[0],
				dk.a[0], ff.a[0], ik.a[0], aa.a[0], cg.a[0], gc.a[0],
				i.a[0], hq.a[0], fx.a[0], hz.a[0], cv.a[0], fo.a[0],
				is.a[0], jb.a[0], ip.a[0], js.a[0], dh.a[0], jk.a[0],
				ev.a[0], dn.a[0], cs.a[0], et.a[0], fu.a[0], x.a[0],
				go.a[0], hi.a[0], l.a[0], fh.a[0], as.a[0], dz.a[0],
				fr.a[0], gt.a[0], ho.a[0]};
		// Order here sets the order of b; a group of length zero adds nothing, and a null group
		// would throw when its length is read.
		e[][] groups = new e[][]{en.a, eq.a, in.a, dt.a, jh.a, ap.a, iv.a, dw.a, bh.a,
				je.a, iy.a, dq.a, cp.a, ef.a, r.a, cm.a, eh.a, hc.a, be.a,
				gi.a, gl.a, fz.a, am.a, bt.a, bn.a, bq.a, gf.a, ht.a, ag.a,
				aj.a, de.a, cc.a, ic.a, u.a, o.a, hw.a, hl.a, gz.a, bz.a,
				fk.a, bk.a, bw.a, ad.a, jp.a, bb.a, f.a, cj.a, gr.a, gw.a,
				db.a, ek.a, hf.a, fb.a, ec.a, cy.a, jn.a, av.a, ey.a, ih.a,
				jv.a, ay.a, dk.a, ff.a, ik.a, aa.a, cg.a, gc.a, i.a, hq.a,
				fx.a, hz.a, cv.a, fo.a, is.a, jb.a, ip.a, js.a, dh.a, jk.a,
				ev.a, dn.a, cs.a, et.a, fu.a, x.a, go.a, hi.a, l.a, fh.a,
				as.a, dz.a, fr.a, gt.a, ho.a};
		b = a(groups);
	}

	/**
	 * Two passes: the first sums group lengths to size the result exactly, the second copies each
	 * group in turn at a running index. For groups of lengths 2, 0 and 3, total is 5, the first
	 * fills slots 0 and 1, the second none, the third slots 2 to 4.
	 */
	static e[] a(e[]... groups) {
		int total = 0;
		int groupCount = groups.length;
		for (int k = 0; k < groupCount; k++)
			total += groups[k].length;
		e[] result = new e[total];
		e[][] source = groups;
		int sourceCount = source.length;
		int index = 0;
		for (int groupIndex = 0; groupIndex < sourceCount;) {
			e[] group = source[groupIndex];
			for (int j = 0; j < group.length; j++) {
				result[index] = group[j];
				index++;
			}
			groupIndex++;
		}
		return result;
	}
}
