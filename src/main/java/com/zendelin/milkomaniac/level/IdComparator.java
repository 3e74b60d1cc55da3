/*
 * A raw Comparator that sorts BodyPositioner objects by ascending getId(). For example, ids 3 and
 * 7 give -4, so 3 sorts first. Any other element type throws ClassCastException.
 */
package com.zendelin.milkomaniac.level;

import com.zendelin.milkomaniac.physics.BodyPositioner;

import java.util.Comparator;

class IdComparator implements Comparator {
		
	final MilkWorld world;
	
	IdComparator(MilkWorld world) {
		this.world = world;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareById((BodyPositioner) o1, (BodyPositioner) o2);
	}
	
	public int compareById(BodyPositioner body1, BodyPositioner body2) {
		return body1.getId() - body2.getId();
	}
}
