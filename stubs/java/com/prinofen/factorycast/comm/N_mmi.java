/*
 * Stand-in for the FactoryCast library's N_mmi (the maker's library, not to be had here):
 * the number the diag buffer gives a viewer at logon.
 */
package com.prinofen.factorycast.comm;

public class N_mmi {
	int n_mmi = -1;

	public int getN_mmi() {
		return n_mmi;
	}
}
