// Stand-in for the location SDK's point of interest: only its name.
package com.baidu.location;

public class Poi {
	private final String name;

	Poi(String name) { this.name = name; }

	public String getName() { return name; }
}
