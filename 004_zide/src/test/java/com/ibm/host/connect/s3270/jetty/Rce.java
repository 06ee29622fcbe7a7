package com.ibm.host.connect.s3270.jetty;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Calls /rceapi actions the way ServerControllerImpl does, and reads their screens. */
final class Rce {

	private Rce() {
	}

	static String call(String actionId, String... keyValues) {
		Map<String, String> params = new HashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return RCEActionFactory.getInstance().getAction(actionId, params).execute();
	}

	static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	/** The text of each row of a GetStatus answer's sessionStatus.screenRows. */
	static List<String> rows(JsonObject status) {
		List<String> rows = new ArrayList<>();
		for (JsonElement row : status.getAsJsonObject("sessionStatus").getAsJsonArray("screenRows")) {
			StringBuilder text = new StringBuilder();
			for (JsonElement segment : row.getAsJsonObject().getAsJsonArray("fieldSegments")) {
				for (JsonElement cell : segment.getAsJsonObject().getAsJsonArray("fieldSegmentContent")) {
					String token = cell.getAsString();
					char c = token.startsWith("\\u") ? (char) Integer.parseInt(token.substring(2), 16) : token.charAt(0);
					text.append(c < ' ' ? ' ' : c);
				}
			}
			rows.add(text.toString());
		}
		return rows;
	}

	/** The segment id of the first unprotected text segment on a 1-based row. */
	static String inputSegment(JsonObject status, int row) {
		JsonArray segments = status.getAsJsonObject("sessionStatus").getAsJsonArray("screenRows").get(row - 1)
				.getAsJsonObject().getAsJsonArray("fieldSegments");
		for (JsonElement element : segments) {
			JsonObject segment = element.getAsJsonObject();
			if (!segment.get("fieldMarker").getAsBoolean()
					&& !"protected".equals(segment.getAsJsonObject("fieldAttribute").get("protectedAttribute").getAsString())) {
				return segment.get("segmentId").getAsString();
			}
		}
		return null;
	}

	/** Text as the web UI sends field values: one \\uXXXX escape per character. */
	static String escaped(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			out.append(String.format("\\u%04X", (int) c));
		}
		return out.toString();
	}
}
