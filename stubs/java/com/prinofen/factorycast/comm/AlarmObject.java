/*
 * Stand-in for the FactoryCast library's AlarmObject (the maker's library, not to be had here):
 * one alarm of the diag buffer, as the diag buffer handed it to the viewer.
 */
package com.prinofen.factorycast.comm;

import java.util.Date;

public class AlarmObject {
	int number;
	byte status;     // bit 0: 1 active, 0 ended
	byte alarmClass; // bits 7-6: 0 Grafcet, 64 DFB, 128 system
	byte ack;        // 1 acknowledged, 2 waiting for acknowledgement, 3 none needed
	int zone;
	String comment;
	Date dateStart, dateEnd;

	public int GetNumber() {
		return number;
	}

	public int GetIndex_Number() {
		return number;
	}

	public byte GetStatus() {
		return status;
	}

	public byte GetClass() {
		return alarmClass;
	}

	public String GetComment() {
		return comment;
	}

	public Date GetDate_start() {
		return dateStart;
	}

	public Date GetDate_end() {
		return dateEnd;
	}

	public int GetZone() {
		return zone;
	}

	public byte getAckStatus() {
		return ack;
	}

	public boolean isDeletable() {
		return (status & 1) == 0 && ack != 2;
	}
}
