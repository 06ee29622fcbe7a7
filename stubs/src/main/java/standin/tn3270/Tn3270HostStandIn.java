/*
 * Stand-in for a mainframe's TN3270 server (no mainframe can be had here). It listens on
 * 127.0.0.1, on the port of the system property "tn3270.port" (0 or unset: any free port; the
 * port is printed), with TLS when "tn3270.keystore" (PKCS12) and "tn3270.keystore.password" are
 * set. It negotiates TERMINAL-TYPE, BINARY and EOR, sends a formatted screen and answers every AID
 * with the keyboard restored: Enter and PF keys get a screen that shows the AID, the cursor and
 * what each modified field held; Clear gets an unformatted screen; PF3 a goodbye, then a close.
 */
package standin.tn3270;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Tn3270HostStandIn implements Runnable {

	static final int IAC = 255, SB = 250, SE = 240, WILL = 251, WONT = 252, DO = 253, DONT = 254, EOR_MARK = 239;
	static final int OPT_BINARY = 0, OPT_TTYPE = 24, OPT_EOR = 25;
	static final int ROWS = 24, COLS = 80;
	static final Charset EBCDIC = Charset.forName("IBM037");
	// 3270 buffer address and attribute code table: the 6-bit value n is written as CODES[n].
	static final int[] CODES = { 0x40, 0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 0xC8, 0xC9, 0x4A, 0x4B, 0x4C, 0x4D,
			0x4E, 0x4F, 0x50, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7, 0xD8, 0xD9, 0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F,
			0x60, 0x61, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F, 0xF0, 0xF1,
			0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9, 0x7A, 0x7B, 0x7C, 0x7D, 0x7E, 0x7F };
	// Field attributes: protected, numeric, intensified, non-display.
	static final int PROT = 0x20, NUM = 0x10, BRIGHT = 0x08, HIDDEN = 0x0C;
	static final int AID_ENTER = 0x7D, AID_CLEAR = 0x6D, AID_PF3 = 0xF3;

	private final ServerSocket server;

	public Tn3270HostStandIn(ServerSocket server) {
		this.server = server;
	}

	public static void main(String[] args) throws Exception {
		ServerSocket server = open(Integer.getInteger("tn3270.port", 0), System.getProperty("tn3270.keystore"),
				System.getProperty("tn3270.keystore.password", ""));
		System.out.println("TN3270 host stand-in listening on 127.0.0.1:" + server.getLocalPort());
		new Tn3270HostStandIn(server).run();
	}

	/** Opens the listening socket on 127.0.0.1; with a key store, a TLS one. */
	public static ServerSocket open(int port, String keyStorePath, String password) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		if (keyStorePath == null) {
			return new ServerSocket(port, 10, loopback);
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStorePath)) {
			keyStore.load(in, password.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		return tls.getServerSocketFactory().createServerSocket(port, 10, loopback);
	}

	/** Accepts connections until the server socket is closed, one thread each. */
	@Override
	public void run() {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				Thread session = new Thread(() -> serve(socket), "tn3270-session");
				session.setDaemon(true);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket socket) {
		try (socket) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			out.write(new byte[] { (byte) IAC, (byte) DO, OPT_TTYPE });
			out.flush();
			negotiate(in, out);
			out.write(record(firstScreen()));
			out.flush();
			byte[] input;
			while ((input = readRecord(in, out)) != null) {
				if (input.length == 0) {
					continue;
				}
				int aid = input[0] & 0xFF;
				if (aid == AID_CLEAR) {
					out.write(record(new byte[] { (byte) 0xF5, (byte) 0xC3 }));
				} else if (aid == AID_PF3) {
					Screen goodbye = new Screen();
					goodbye.field(1, 1, PROT | BRIGHT, "GOODBYE FROM THE TN3270 HOST STAND-IN");
					out.write(record(goodbye.bytes()));
					out.flush();
					return;
				} else {
					out.write(record(answerScreen(input)));
				}
				out.flush();
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** Reads the client's answers until it has told its terminal type and agreed to BINARY and EOR. */
	private void negotiate(InputStream in, OutputStream out) throws IOException {
		boolean typeKnown = false;
		int agreed = 0;
		while (!typeKnown || agreed < 4) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("closed during negotiation");
			}
			if (b != IAC) {
				continue;
			}
			int command = in.read();
			if (command == SB) {
				int option = in.read();
				ByteArrayOutputStream sub = new ByteArrayOutputStream();
				int c;
				while ((c = in.read()) >= 0 && !(c == IAC && in.read() == SE)) {
					sub.write(c);
				}
				if (option == OPT_TTYPE) {
					typeKnown = true;
					out.write(new byte[] { (byte) IAC, (byte) DO, OPT_EOR, (byte) IAC, (byte) WILL, OPT_EOR,
							(byte) IAC, (byte) DO, OPT_BINARY, (byte) IAC, (byte) WILL, OPT_BINARY });
				}
			} else if (command == WILL || command == DO) {
				int option = in.read();
				if (option == OPT_TTYPE && command == WILL) {
					out.write(new byte[] { (byte) IAC, (byte) SB, OPT_TTYPE, 1, (byte) IAC, (byte) SE });
				} else if (option == OPT_BINARY || option == OPT_EOR) {
					agreed++;
				} else {
					out.write(new byte[] { (byte) IAC, (byte) (command == WILL ? DONT : WONT), (byte) option });
				}
			} else if (command == WONT || command == DONT) {
				throw new IOException("client refused option " + in.read());
			}
			out.flush();
		}
	}

	/** Reads one 3270 record up to IAC EOR, undoubling IAC IAC and answering stray negotiations. */
	static byte[] readRecord(InputStream in, OutputStream out) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0) {
			if (b != IAC) {
				data.write(b);
				continue;
			}
			int command = in.read();
			if (command == EOR_MARK) {
				return data.toByteArray();
			} else if (command == IAC) {
				data.write(IAC);
			} else if (command == WILL || command == DO || command == WONT || command == DONT) {
				in.read();
			}
		}
		return null;
	}

	/** Adds IAC doubling and the end-of-record mark. */
	static byte[] record(byte[] data) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte b : data) {
			out.write(b);
			if ((b & 0xFF) == IAC) {
				out.write(IAC);
			}
		}
		out.write(IAC);
		out.write(EOR_MARK);
		return out.toByteArray();
	}

	static byte[] firstScreen() {
		Screen screen = new Screen();
		screen.field(1, 1, PROT | BRIGHT, "TN3270 HOST STAND-IN");
		screen.field(3, 1, PROT, "USERID   ===>");
		screen.field(3, 15, 0, "        ");
		screen.cursor(3, 16);
		screen.field(3, 24, PROT, "");
		screen.field(4, 1, PROT, "AMOUNT   ===>");
		screen.field(4, 15, NUM, "      ");
		screen.field(4, 22, PROT, "");
		screen.field(5, 1, PROT, "PASSWORD ===>");
		screen.field(5, 15, HIDDEN, "        ");
		screen.field(5, 24, PROT, "");
		screen.colouredField(7, 1, 0xF2, "RED TEXT");
		screen.colouredField(7, 20, 0xF5, "TURQUOISE TEXT");
		screen.field(9, 1, PROT, "NOTE     ===>");
		// starts near the end of row 9 and wraps into row 10
		screen.field(9, 70, 0, " ".repeat(20));
		screen.field(10, 11, PROT, "");
		screen.field(ROWS, 1, PROT, "ENTER=SEND  PF3=END  CLEAR=ERASE");
		return screen.bytes();
	}

	/** The answer to Enter or a PF key: what came in, as read from the inbound record. */
	static byte[] answerScreen(byte[] input) {
		int aid = input[0] & 0xFF;
		Screen screen = new Screen();
		screen.field(1, 1, PROT | BRIGHT, "RECEIVED AID " + aidName(aid));
		int cursor = input.length >= 3 ? address(input[1], input[2]) : 0;
		screen.field(2, 1, PROT, "CURSOR " + (cursor / COLS + 1) + "," + (cursor % COLS + 1));
		int row = 4;
		for (String field : modifiedFields(input)) {
			screen.field(row++, 1, PROT, field);
		}
		screen.field(row, 1, PROT, "INPUT    ===>");
		screen.field(row, 15, 0, "        ");
		screen.cursor(row, 16);
		screen.field(row, 24, PROT, "");
		return screen.bytes();
	}

	/** "FIELD row,col: text" for each SBA in the inbound record, the text being what follows it. */
	static List<String> modifiedFields(byte[] input) {
		List<String> fields = new ArrayList<>();
		int i = 3;
		while (i < input.length) {
			if (input[i] != 0x11 || i + 2 >= input.length) {
				i++;
				continue;
			}
			int addr = address(input[i + 1], input[i + 2]);
			int start = i + 3;
			int end = start;
			while (end < input.length && input[end] != 0x11) {
				end++;
			}
			String text = new String(input, start, end - start, EBCDIC);
			fields.add("FIELD " + (addr / COLS + 1) + "," + (addr % COLS + 1) + ": " + text);
			i = end;
		}
		return fields;
	}

	static String aidName(int aid) {
		if (aid == AID_ENTER) {
			return "ENTER";
		}
		if (aid >= 0xF1 && aid <= 0xF9) {
			return "PF" + (aid - 0xF0);
		}
		if (aid >= 0x7A && aid <= 0x7C) {
			return "PF" + (aid - 0x7A + 10);
		}
		if (aid >= 0xC1 && aid <= 0xC9) {
			return "PF" + (aid - 0xC1 + 13);
		}
		if (aid >= 0x4A && aid <= 0x4C) {
			return "PF" + (aid - 0x4A + 22);
		}
		if (aid == 0x6C || aid == 0x6E || aid == 0x6B) {
			return "PA" + (aid == 0x6C ? 1 : aid == 0x6E ? 2 : 3);
		}
		return String.format("X'%02X'", aid);
	}

	static int address(byte high, byte low) {
		if ((high & 0xC0) == 0) {
			return ((high & 0x3F) << 8) | (low & 0xFF);
		}
		return ((high & 0x3F) << 6) | (low & 0x3F);
	}

	/** An outbound Erase/Write (keyboard restored, MDTs reset) built from fields. */
	static class Screen {
		private final ByteArrayOutputStream out = new ByteArrayOutputStream();

		Screen() {
			out.write(0xF5);
			out.write(0xC3);
		}

		void field(int row, int col, int attribute, String text) {
			setBufferAddress(row, col);
			out.write(0x1D);
			out.write(CODES[attribute]);
			out.writeBytes(text.getBytes(EBCDIC));
		}

		void colouredField(int row, int col, int colour, String text) {
			setBufferAddress(row, col);
			out.write(0x29);
			out.write(2);
			out.write(0xC0);
			out.write(CODES[PROT]);
			out.write(0x42);
			out.write(colour);
			out.writeBytes(text.getBytes(EBCDIC));
		}

		void cursor(int row, int col) {
			setBufferAddress(row, col);
			out.write(0x13);
		}

		private void setBufferAddress(int row, int col) {
			int addr = (row - 1) * COLS + (col - 1);
			out.write(0x11);
			out.write(CODES[(addr >> 6) & 0x3F]);
			out.write(CODES[addr & 0x3F]);
		}

		byte[] bytes() {
			return out.toByteArray();
		}
	}
}
