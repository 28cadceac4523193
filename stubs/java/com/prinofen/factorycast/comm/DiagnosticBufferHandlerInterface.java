/*
 * Stand-in for the FactoryCast library's DiagnosticBufferHandlerInterface (the maker's library, not to be had here):
 * the PLC's diag buffer as the viewer uses it. Return codes are RaeApplet's EDIAG_ constants.
 */
package com.prinofen.factorycast.comm;

public interface DiagnosticBufferHandlerInterface {
	short logonDiagBuffer(byte[] ip, N_mmi mmi) throws Exception;

	short logoutDiagBuffer(N_mmi mmi) throws Exception;

	boolean readNextErrorDiagBuffer(N_mmi mmi, AlarmObject alarm, ResultReadNextError result) throws Exception;

	short ackErrorDiagBuffer(N_mmi mmi, int indexNumber) throws Exception;
}
