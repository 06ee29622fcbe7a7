package com.ibm.host.connect.s3270.zide.web;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The browser page of the older editor: an SWT Browser showing the older web UI, which the
 * servlet server of ServiceTrackerContainer serves under /s3270-client, for one session.
 */
public class WebUIPreparer {

	protected String componentId;
	protected String modelName;
	protected String systemName;
	protected String sessionProfileId;
	protected String sessionId;
	protected String sessionInternalKey;
	protected Browser browser;

	public WebUIPreparer(String componentId, String modelName, String systemName, String sessionProfileId,
			String sessionId, String sessionInternalKey) {
		this.componentId = componentId;
		this.modelName = modelName;
		this.systemName = systemName;
		this.sessionProfileId = sessionProfileId;
		this.sessionId = sessionId;
		this.sessionInternalKey = sessionInternalKey;
	}

	/**
	 * Builds the page in the editor's container and loads the session's web UI.
	 */
	public Composite setupTerminalUI(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());
		browser = new Browser(composite, SWT.NONE);
		browser.setUrl("http://localhost:" + ServiceTrackerContainer.getInstance().getPort()
				+ "/s3270-client/index.html?componentId=" + encode(componentId) + "&modelName=" + encode(modelName)
				+ "&systemName=" + encode(systemName) + "&sessionProfileId=" + encode(sessionProfileId)
				+ "&sessionId=" + encode(sessionId) + "&sessionInternalKey=" + encode(sessionInternalKey));
		return composite;
	}

	public Browser getBrowser() {
		return browser;
	}

	private static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
