/*
 * Stand-in for the FactoryCast library's SetNumber (the maker's library, not to be had here):
 * the viewer only makes one on its server.
 */
package com.prinofen.factorycast;

public class SetNumber {
	public SetNumber(Object server) {
	}
}
