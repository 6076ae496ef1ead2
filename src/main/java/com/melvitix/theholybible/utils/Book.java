package com.melvitix.theholybible.utils;

/**
 * A book of the bible: its canonical number and its name.
 */
public class Book {

	private final int number;
	private final String name;

	/**
	 * Immutable. The number is the key for lookups, and the name is only shown.
	 */
	public Book(int number, String name) {
		this.number = number;
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public String getName() {
		return name;
	}
}
