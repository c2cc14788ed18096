/*
 * Maps a horizontal touch position on a control of a given width to a level from 2 to 10. Only the
 * outer quarters of the width are graded, and a touch closer to either outer edge gets a higher
 * level.
 */
package com.n22.android_jiadian.custom_button;

public class Record {
	// 根据按下的位置判断等级
	public int getDegrees(float x, float width) {
		int dgree = 0;
		// With width 400, unit is 100 and rang is 300, so the left band is 0 to 100 and the right
		// band starts at 300.
		float unit = width / 4;
		float rang = width * 3 / 4;
		// Left band: the level falls by one every tenth of unit, so x=5 gives 10 and x=85 gives 2.
		if (x < unit / 10) {
			dgree = 10;
		} else if (x < unit / 5) {
			dgree = 9;
		} else if (x < unit * 3 / 10) {
			dgree = 8;
		} else if (x < unit * 2 / 5) {
			dgree = 7;
		} else if (x < unit * 5 / 10) {
			dgree = 6;
		} else if (x < unit * 3 / 5) {
			dgree = 5;
		} else if (x < unit * 7 / 10) {
			dgree = 4;
		} else if (x < unit * 4 / 5) {
			dgree = 3;
		} else if (x < unit * 9 / 10) {
			dgree = 2;
		} else if (x < unit) {
			dgree = 2;
		}
		//这里应该是对滑动总值(x-rang)进行和unit的比较
		else if (x - rang > unit * 9 / 10) {
			dgree = 10;
		} else if (x - rang > unit * 4 / 5) {
			dgree = 9;
		} else if (x - rang > unit * 7 / 10) {
			dgree = 8;
		} else if (x - rang > unit * 3 / 5) {
			dgree = 7;
		} else if (x - rang > unit * 5 / 10) {
			dgree = 6;
		} else if (x - rang > unit * 2 / 5) {
			dgree = 5;
		} else if (x - rang > unit * 3 / 10) {
			dgree = 4;
		} else if (x - rang > unit / 5) {
			dgree = 3;
		} else if (x - rang > unit / 10) {
			dgree = 2;
		} else {
			dgree = 2;
		}
		return dgree;
	}
}
