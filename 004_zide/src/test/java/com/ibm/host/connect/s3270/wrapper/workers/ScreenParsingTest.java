/*
 * Feeds raw s3270 output into ScreenUtility and S3270ClientUtility and checks the rows, field
 * segments and status they parse. Segment ids read segment-field-part, where part 1 is the field's
 * attribute cell and part 2 is its text. Fields are numbered across the whole screen, so field 3
 * begins row 2. The last line is split off as the status line, whose words give the keyboard state
 * (U or L), the host in C(...) or N when not connected, the rows and the cursor. The last test
 * swaps the wrapper's client to show that checkStatus reads the buffer again after a failed read.
 */
package com.ibm.host.connect.s3270.wrapper.workers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.host.connect.s3270.jetty.TestServerConfig;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponse;
import com.ibm.host.connect.s3270.wrapper.model.CommandResponseStatus;
import com.ibm.host.connect.s3270.wrapper.model.FieldAttribute;
import com.ibm.host.connect.s3270.wrapper.model.ScreenFieldSegment;
import com.ibm.host.connect.s3270.wrapper.model.ScreenRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Parsing of what s3270 answers: ReadBuffer(unicode) rows and the status line, and reading them again. */
class ScreenParsingTest {

	@Test
	void formattedScreenKeepsFieldAttributesAndText() {
		// Row 1: protected "Hi", an unprotected field; row 2: a numeric field, a hidden field.
		String[] screen = {
				"data: SF(c0=60) 0048 0069 SF(c0=40) 0061 0062",
				"data: SF(c0=50) 0031 0032 SF(c0=4c) 0078" };
		// The call fills all three collections: one ScreenRow per data line, one fields entry per
		// SF order, which is four here, and each segment by its id.
		ArrayList<ScreenRow> rows = new ArrayList<>();
		HashMap<String, ArrayList<String>> fields = new HashMap<>();
		HashMap<String, ScreenFieldSegment> segments = new HashMap<>();

		ScreenUtility.buildFormattedTerminalScreen(screen, rows, fields, segments);

		assertEquals(2, rows.size());
		assertEquals(4, fields.size());
		FieldAttribute label = segments.get("segment-1-2").getFieldAttribute();
		assertEquals("protected", label.getProtectedAttribute());
		assertEquals(List.of("\\u0048", "\\u0069"), segments.get("segment-1-2").getFieldSegmentContent());
		assertEquals(List.of("\\u0061", "\\u0062"), segments.get("segment-2-2").getFieldSegmentContent());
		assertEquals("numeric", segments.get("segment-3-2").getFieldAttribute().getNumericAttribute());
		assertEquals(2, segments.get("segment-3-2").getRowIndex());
		assertEquals("non-display not-light-pen", segments.get("segment-4-2").getFieldAttribute().getIntensityAttribute());
		// The attribute byte of each field is a protected cell of its own.
		assertEquals("protected", segments.get("segment-2-1").getFieldAttribute().getProtectedAttribute());
	}

	@Test
	void statusLineIsTheLastLineEvenWhenItHoldsData() {
		List<String> raw = List.of("data: 0041", "data: 0042",
				"U F U C(datahost) I 2 24 80 0 10 0x0 -");
		// result[0] holds the data lines and result[1] the status line. In that line, 24 is read
		// as the screen rows, and the 10 after cursor row 0 as the cursor column.
		Object[] result = S3270ClientUtility.extractScreenAndStatusLine(raw);

		assertArrayEquals(new String[] { "data: 0041", "data: 0042" }, (String[]) result[0]);
		CommandResponseStatus status = ScreenUtility.extractCommandResponseStatus((String) result[1]);
		assertEquals("datahost", status.getHostName());
		assertEquals(CommandResponseStatus.KEYBOARD_STATE_UNLOCKED, status.getKeyboardState());
		assertEquals(24, status.getScreenRows());
		assertEquals(10, status.getCursorColumn());
	}

	@Test
	void notConnectedStatusHasNoHost() {
		CommandResponseStatus status = ScreenUtility.extractCommandResponseStatus("L U U N N 4 24 80 0 0 0x0 -");
		assertEquals(CommandResponseStatus.HOST_NOT_CONNECTED, status.getHostName());
		assertEquals(CommandResponseStatus.KEYBOARD_STATE_LOCKED, status.getKeyboardState());
	}

	@Test
	void aFailedBufferReadIsReadAgainAtTheNextStatus() {
		TestServerConfig.install();
		ClientWrapper wrapper = new ClientWrapper("retry");
		// An array, so that the anonymous client can count ReadBuffer calls.
		int[] reads = { 0 };
		// s3270 answers the first ReadBuffer with an error and the later ones with the screen.
		wrapper.client = new S3270Client("s3270", null, null, "retry") {
			@Override
			public boolean isActive() {
				return true;
			}

			@Override
			public boolean sendAndWait(List<String> commands, List<List<String>> responses) {
				// Only ReadBuffer can fail, and only the first time: reads[0]++ > 0 is false while
				// the count is 0. A success answers one data line, the status line and ok, and a
				// failure answers just error.
				boolean ok = !commands.get(0).startsWith("ReadBuffer") || reads[0]++ > 0;
				responses.add(new ArrayList<>(ok ? List.of("data: 0041", "U F U C(host) I 2 24 80 0 0 0x0 -", "ok")
						: List.of("error")));
				return ok;
			}
		};

		// The first checkStatus gets the error, and the second reads the buffer again, so reads
		// ends at 2 and the screen has one row.
		assertTrue(wrapper.checkStatus().isErrorReceived());
		CommandResponse next = wrapper.checkStatus();
		assertEquals(2, reads[0]);
		assertEquals(1, next.getSessionStatus().getScreenRows().size());
	}
}
