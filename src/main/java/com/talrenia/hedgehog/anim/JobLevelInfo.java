/*
 * Reads a job's id and its level range from a stream, then lets the parent StatTable read the rest
 * of the same record.
 */
package com.talrenia.hedgehog.anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 직업 레벨 정보.
 */
public final class JobLevelInfo extends StatTable {

	private byte jobId;
	private short startLevel;
	private short maxLevel;

	protected JobLevelInfo() {
		super(false);
	}

	/*
	 *	Read from data stream.
	 */
	@Override
	public final StreamReadable readFrom(DataInputStream stream) throws IOException {
		// These three fields come before the StatTable data on the stream, so they must be read
		// before super.readFrom, or both parts would be misread.
		jobId = stream.readByte();
		startLevel = stream.readShort();
		maxLevel = stream.readShort();

		super.readFrom(stream);

		return this;
	}

	/**
	 * 클래스 직업 ID.
	 */
	public final byte getJobID() {
		return jobId;
	}

	/**
	 * 시작 레벨.
	 */
	public final short getStartLevel() {
		return startLevel;
	}

	/**
	 * 최종 레벨.
	 */
	public final short getMaxLevel() {
		return maxLevel;
	}

	/*
	 *	Release data.
	 */
	@Override
	public final void release() {
		super.release();
	}
}
