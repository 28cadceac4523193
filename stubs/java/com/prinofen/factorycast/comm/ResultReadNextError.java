/*
 * Stand-in for the FactoryCast library's ResultReadNextError (the maker's library, not to be had here):
 * what a read of the diag buffer found (MonitorDiagBuffer's RESULT_NEXT_ERROR_NOTHING, MODIFIED or NEW).
 */
package com.prinofen.factorycast.comm;

public class ResultReadNextError {
	short result;

	public short getResult() {
		return result;
	}
}
