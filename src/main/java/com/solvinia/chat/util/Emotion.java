package com.solvinia.chat.util;

/**
 * One emotion of the keyboard tables: its id (face), its bracketed keyword (desc, e.g. "[smile]")
 * and its raw resource. Two emotions are equal when their keywords are, so a lookup key can be
 * built as new Emotion(null, keyword, -1). Lists sort by the numeric face id.
 */
public class Emotion implements Comparable<Emotion> {
	private String face;
	private String desc;
	private int res;

	public Emotion(String face, String desc, int res) {
		this.face = face;
		this.desc = desc;
		this.res = res;
	}

	public String getFace() {
		return face;
	}

	public String getDesc() {
		return desc;
	}

	public int getRes() {
		return res;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Emotion && desc != null && desc.equals(((Emotion) o).desc);
	}

	@Override
	public int hashCode() {
		return desc == null ? 0 : desc.hashCode();
	}

	@Override
	public int compareTo(Emotion other) {
		return Integer.compare(faceNumber(), other.faceNumber());
	}

	private int faceNumber() {
		try {
			return Integer.parseInt(face);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
