/*
 * Holds the state of a response split into segments: the segment strings, the index of the current
 * segment, the total count, how many have been processed, and a key for the set. Values are stored
 * exactly as given, and nothing keeps them in step with each other.
 */
package com.ibm.host.connect.s3270.client.workers;

import java.io.Serializable;

/**
 *  Support the context for segmented responses 
 * 
 */ 
public class SegmentContainer implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * -1 marks "no current segment" and "count unknown" until a caller sets them, while the
	 * processed count starts at 0.
	 */
	protected int currentSegmentIndex = -1;
	protected int totalSegmentCount = -1;
	protected int segmentsProcessed = 0;
	protected String[] segments = null;
	protected String key = null;
	
	public SegmentContainer() {
	}
	public SegmentContainer(int currentSegmentIndex, int totalSegmentCount, int segmentsProcessed, String[]segments, String key) {
		super();
		this.currentSegmentIndex = currentSegmentIndex;
		this.totalSegmentCount = totalSegmentCount;
		this.segmentsProcessed = segmentsProcessed;
		this.segments = segments;
		this.key = key;
	}
	public int getCurrentSegmentIndex() {
		return currentSegmentIndex;
	}
	public void setCurrentSegmentIndex(int currentSegmentIndex) {
		this.currentSegmentIndex = currentSegmentIndex;
	}
	public int getTotalSegmentCount() {
		return totalSegmentCount;
	}
	public void setTotalSegmentCount(int totalSegmentCount) {
		this.totalSegmentCount = totalSegmentCount;
	}
	public int getSegmentsProcessed() {
		return segmentsProcessed;
	}
	public void setSegmentsProcessed(int segmentsProcessed) {
		this.segmentsProcessed = segmentsProcessed;
	}
	public String[] getSegments() {
		return segments;
	}
	/**
	 * The array reference is stored, so later changes to the caller's array show through
	 * getSegments.
	 */
	public void setSegments(String[] svgSegments) {
		this.segments = svgSegments;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}

}
