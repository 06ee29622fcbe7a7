// The web UI of the 3270 terminal emulator: the profile manager and the terminal. It speaks only
// the /rceapi actions of the plug-in: POST {"actionId": ..., "parameters": {...}}, string values.
"use strict";

const params = new URLSearchParams(location.search);
const $ = (selector) => document.querySelector(selector);
const show = (element, visible) => { element.hidden = !visible; };
const timeoutMs = parseInt(params.get("timeout"), 10) || 40000;

async function api(actionId, parameters = {}) {
  const response = await fetch("/rceapi", {
    method: "POST",
    headers: { "Content-Type": "application/json" },
    body: JSON.stringify({ actionId, parameters }),
  });
  const text = await response.text();
  return text ? JSON.parse(text) : null;
}

const launchURL = (url) => api("launchURL", { url });
document.addEventListener("click", (event) => {
  const link = event.target.closest("[data-url]");
  if (link) {
    event.preventDefault();
    launchURL(link.dataset.url);
  }
});

// ---- profiles ---------------------------------------------------------------------------------

async function loadProfiles() {
  const answer = await api("getProfiles");
  return (answer && answer.profiles ? answer.profiles : []).map((text) => JSON.parse(text));
}

const newProfileId = () => "Profile-" + Date.now();

function readFileBase64(file) {
  return new Promise((resolve, reject) => {
    const reader = new FileReader();
    reader.onload = () => resolve(reader.result.substring(reader.result.indexOf(",") + 1));
    reader.onerror = () => reject(reader.error);
    reader.readAsDataURL(file);
  });
}

const base64Text = (text) => btoa(unescape(encodeURIComponent(text)));

// Shows the profile form for a profile (new, edited or cloned); resolves with the saved profile,
// or null when cancelled.
function editProfile(profile, saveAs, parentProfileId, title) {
  const form = $("#profile-form");
  const info = profile.sessionInfo || {};
  $("#form-title").textContent = title;
  $("#form-error").textContent = "";
  form.reset();
  form.elements.sessionProfileId.value = profile.sessionProfileId || "";
  for (const name of ["host", "port", "luname", "codepage", "accepthostname", "cafile", "clientcert",
    "certfiletype", "keyfiletype"]) {
    if (info[name] !== undefined && info[name] !== null && info[name] !== "") form.elements[name].value = info[name];
  }
  if (info.modelNumber) form.elements.modelNumber.value = info.modelNumber;
  form.elements.enableSecurity.checked = !!profile.enableSecurity;
  form.elements.verifycert.checked = !!info.verifycert;
  // A stored key password stays in secure storage; the field shows it as set.
  form.elements.keypasswd.value = info.keypasswd === "personalCertPassword" ? "personalCertPassword" : "";
  $("#cert-name").textContent = info.certfile || "";
  $("#key-name").textContent = info.keyfile || "";
  const upload = { cert: null, key: null };

  form.elements.certUpload.onchange = async () => {
    const file = form.elements.certUpload.files[0];
    upload.cert = file ? { name: file.name, content: await readFileBase64(file) } : null;
    if (upload.cert && /\.(p12|pfx)$/i.test(file.name)) {
      form.elements.certfiletype.value = "p12";
      await lookUpAlias();
    }
  };
  form.elements.keyUpload.onchange = async () => {
    const file = form.elements.keyUpload.files[0];
    upload.key = file ? { name: file.name, content: await readFileBase64(file) } : null;
  };
  form.elements.keypasswd.onchange = () => { if (upload.cert && form.elements.certfiletype.value === "p12") lookUpAlias(); };
  async function lookUpAlias() {
    const password = form.elements.keypasswd.value;
    const answer = await api("getCertAlias", { certContent: upload.cert.content,
      password: password && password !== "personalCertPassword" ? base64Text(password) : "" });
    form.elements.clientcert.value = (answer && answer.certAlias) || "";
    $("#form-error").textContent = form.elements.clientcert.value ? "" : "No certificate alias found in the PKCS12 file.";
  }

  show($("#manager"), false);
  show($("#terminal"), false);
  show(form, true);
  return new Promise((resolve) => {
    $("#cancel-form").onclick = () => { show(form, false); resolve(null); };
    form.onsubmit = async (event) => {
      event.preventDefault();
      const values = form.elements;
      const saved = Object.assign({}, profile, {
        profileId: saveAs,
        sessionProfileId: values.sessionProfileId.value.trim(),
        enableSecurity: values.enableSecurity.checked,
      });
      const password = values.keypasswd.value;
      saved.sessionInfo = Object.assign({}, info, {
        host: values.host.value.trim(), port: values.port.value.trim(), luname: values.luname.value.trim(),
        model: "3279", modelNumber: values.modelNumber.value, codepage: values.codepage.value.trim(),
        enableSecurity: values.enableSecurity.checked, verifycert: values.verifycert.checked,
        accepthostname: values.accepthostname.value.trim(), cafile: values.cafile.value.trim(),
        clientcert: values.clientcert.value, certfiletype: values.certfiletype.value,
        keyfiletype: values.keyfiletype.value,
        keypasswd: password === "personalCertPassword" ? password : password ? base64Text(password) : "",
      });
      if (upload.cert) Object.assign(saved.sessionInfo, { certfile: upload.cert.name, certContent: upload.cert.content });
      if (upload.key) Object.assign(saved.sessionInfo, { keyfile: upload.key.name, keyContent: upload.key.content });
      const request = { profileId: saveAs, profile: JSON.stringify(saved) };
      if (parentProfileId) request.parentProfileId = parentProfileId;
      const answer = await api("createOrUpdateProfile", request);
      if (!answer || !answer.ok) {
        $("#form-error").textContent = "The profile could not be saved.";
        return;
      }
      show(form, false);
      resolve(JSON.parse(answer.profiles[0]));
    };
  });
}

async function showManager() {
  show($("#terminal"), false);
  show($("#manager"), true);
  const profiles = await loadProfiles();
  const body = $("#profiles tbody");
  body.textContent = "";
  show($("#no-profiles"), profiles.length === 0);
  for (const profile of profiles) {
    const info = profile.sessionInfo || {};
    const row = body.insertRow();
    for (const text of [profile.sessionProfileId, info.host, info.port, profile.enableSecurity ? "yes" : "no"]) {
      row.insertCell().textContent = text || "";
    }
    const actions = row.insertCell();
    const button = (label, handler) => {
      const element = document.createElement("button");
      element.textContent = label;
      element.onclick = handler;
      actions.appendChild(element);
    };
    button("Open", () => api("launchFromWeb", { profileId: profile.profileId }));
    button("Edit", async () => { await editProfile(profile, profile.profileId, null, "Edit profile"); showManager(); });
    button("Delete", async () => {
      if (confirm("Delete the profile " + profile.sessionProfileId + "?")) {
        await api("deleteProfile", { profileId: profile.profileId });
        showManager();
      }
    });
  }
}

$("#new-profile").onclick = async () => {
  await editProfile({ sessionInfo: {} }, newProfileId(), null, "New profile");
  showManager();
};

$("#open-test-page").onclick = async () => {
  const name = prompt("Test page file name (Testpage_....txt in the profile folder):");
  if (!name) return;
  const page = await api("loadTestPage", { testPage: name });
  if (!page || page.error) {
    alert(page && page.error ? page.error : "The test page could not be read.");
    return;
  }
  show($("#manager"), false);
  show($("#terminal"), true);
  $("#title").textContent = name;
  for (const id of ["#connect", "#disconnect", "#save-test-page", "#aid"]) show($(id), false);
  terminal.draw(page.screenRows, true);
  terminal.placeCursor(page.cursorRow, page.cursorCol);
};

// ---- terminal ---------------------------------------------------------------------------------

const DEFAULT_COLORS = { default: "green", neutralblack: "#232222", blue: "#8d8df4", red: "red", pink: "pink",
  green: "#6ff06f", turquoise: "#00ffff", yellow: "yellow", neutralwhite: "#FCFAF6", black: "black",
  deepblue: "deepskyblue", orange: "orange", purple: "purple", palegreen: "palegreen",
  paleturquoise: "paleturquoise", gray: "gray", white: "white" };

const DEFAULT_KEYS = { Enter: "enter", Tab: "tab", "Shift+Tab": "backTab", ArrowUp: "up", ArrowDown: "down",
  ArrowLeft: "left", ArrowRight: "right", Escape: "clear", Home: "home", End: "eraseEOF",
  "Shift+Enter": "newLine", Pause: "attn", "Control+r": "reset" };
for (let n = 1; n <= 12; n++) {
  DEFAULT_KEYS["F" + n] = "pf_" + n;
  DEFAULT_KEYS["Shift+F" + n] = "pf_" + (n + 12);
}
DEFAULT_KEYS["Control+F1"] = "pa_1";
DEFAULT_KEYS["Control+F2"] = "pa_2";
DEFAULT_KEYS["Control+F3"] = "pa_3";
// Key maps migrated to 2.0 hold the action names of TerminalSessionZIDEUtil.rce20ActionMapArray:
// each is read as the older name it stands for.
const ACTIONS_20 = { PrintScreenAction: "printScreen", CopyAction: "copy", PasteAction: "paste", CutAction: "cut",
  ArrowDownAction: "down", ArrowLeftAction: "left", ArrowRightAction: "right", ArrowUpAction: "up",
  AttnAction: "attn", BackspaceAction: "backspace", ClearAction: "clear", EnterAction: "enter",
  DeleteAction: "delete", DeleteWordAction: "deleteWord", RuleAction: "rule", CrSelAction: "crsel",
  EraseEOFAction: "eraseEOF", HomeAction: "home", InsertAction: "insert", NewLineAction: "newLine",
  TabAction: "tab", ShiftTabAction: "backTab", SysReqAction: "sysreq", ResetAction: "reset",
  EndFieldAction: "endField", EraseAction: "erase", EraseFieldAction: "eraseField",
  EraseInputAction: "eraseInput", PrintAction: "print" };
for (let n = 1; n <= 24; n++) ACTIONS_20["PF" + n + "Action"] = "pf_" + n;
for (let n = 1; n <= 3; n++) ACTIONS_20["PA" + n + "Action"] = "pa_" + n;

const toChar = (token) => token.startsWith("\\u") ? String.fromCharCode(parseInt(token.substring(2), 16)) : token;
const escapeText = (text) => Array.from(text).map((c) => "\\u" + c.charCodeAt(0).toString(16).padStart(4, "0")).join("");
const HOST_KEYS = new Set(["sysreq", "backtab", "up", "down", "left", "right", "tab", "newline", "erase",
  "delete", "backspace", "home", "deletefield", "deleteword", "crsel"]);
const isAid = (action) => /^(enter|clear|pa_\d+|pf_\d+|attn|reset)$/.test(action);

const terminal = {
  group: null,
  profile: null,
  colors: DEFAULT_COLORS,
  keys: DEFAULT_KEYS,
  inputs: [],            // the input elements of the screen, in screen order
  formatted: true,
  connected: false,
  polling: null,
  busy: false,
  hostCursor: { row: 0, col: 0 },

  status(text) { $("#message").textContent = text || ""; },

  // Draws sessionStatus.screenRows: protected text as spans, unprotected fields as inputs.
  draw(rows, formatted) {
    this.formatted = formatted;
    const screen = $("#screen");
    screen.textContent = "";
    this.inputs = [];
    rows.forEach((row, index) => {
      const line = document.createElement("div");
      line.className = "row";
      let column = 1;
      for (const segment of row.fieldSegments || []) {
        const content = (segment.fieldSegmentContent || []).map(toChar);
        if (segment.columnIndex > column) line.append(" ".repeat(segment.columnIndex - column));
        column = segment.columnIndex + content.length;
        const attribute = segment.fieldAttribute || {};
        const text = content.join("").replace(/\u0000/g, " ");
        const hidden = (attribute.intensityAttribute || "").startsWith("non-display");
        const unprotected = attribute.protectedAttribute === "unprotected" && !segment.fieldMarker;
        let element;
        if (unprotected && formatted) {
          element = document.createElement("input");
          element.value = hidden ? "" : text.replace(/\s+$/, "");
          element.maxLength = content.length;
          element.size = Math.max(content.length, 1);
          element.style.width = content.length + "ch";
          element.dataset.segment = segment.segmentId;
          element.dataset.field = segment.parentFieldId;
          element.dataset.row = segment.rowIndex;
          element.dataset.col = segment.columnIndex;
          if (attribute.numericAttribute === "numeric") element.inputMode = "numeric";
          element.spellcheck = false;
          element.autocomplete = "off";
          element.addEventListener("input", () => { element.dataset.modified = "true"; });
          this.inputs.push(element);
        } else {
          element = document.createElement("span");
          element.textContent = hidden ? " ".repeat(content.length) : text;
          if (!formatted) element.className = "unformatted";
        }
        if (hidden && element.tagName === "INPUT") element.classList.add("hidden");
        if ((attribute.intensityAttribute || "").startsWith("intensified")) element.classList.add("intensified");
        const color = (attribute.foregroundColorAttribute || "").trim();
        if (color && color !== "default" && this.colors[color]) element.style.color = this.colors[color];
        const highlighting = attribute.highlightingAttribute;
        if (highlighting === "reverse") {
          element.style.background = element.style.color || (unprotected ? "#6f6" : "#4cf");
          element.style.color = "#000";
        } else if (highlighting === "underscore" || highlighting === "blink") {
          element.classList.add("h-" + highlighting);
        }
        line.appendChild(element);
      }
      screen.appendChild(line);
    });
  },

  // Puts the focus on the input under a 0-based cursor position, with the caret there.
  placeCursor(row, col) {
    this.hostCursor = { row, col };
    $("#cursor-pos").textContent = (row + 1) + "," + (col + 1);
    for (const input of this.inputs) {
      const start = input.dataset.col - 1;
      if (input.dataset.row - 1 === row && col >= start && col <= start + input.maxLength) {
        input.focus();
        input.setSelectionRange(col - start, col - start);
        return;
      }
    }
    $("#screen").focus();
  },

  cursor() {
    const input = document.activeElement;
    if (this.inputs.includes(input)) {
      return { row: Number(input.dataset.row), col: Number(input.dataset.col) + input.selectionStart };
    }
    return { row: this.hostCursor.row + 1, col: this.hostCursor.col + 1 };
  },

  modified() { return this.inputs.filter((input) => input.dataset.modified); },

  showState(answer) {
    const state = answer.responseStatus || {};
    const connected = answer.connectionMode ? answer.connectionMode.startsWith("connected")
      : state.hostName && state.hostName !== "host_not_connected";
    this.connected = !answer.processEnded && !!connected;
    $("#conn-state").textContent = this.connected ? "Connected to " + state.hostName : "Not connected";
    const locked = state.keyboardState === "locked" || state.keyboardState === "error";
    $("#kb-state").textContent = locked ? "X  Keyboard locked" : this.connected ? "Ready" : "";
    $("#kb-state").className = locked ? "locked" : "";
    show($("#connect"), !this.connected);
    show($("#disconnect"), this.connected);
  },

  async poll() {
    if (this.busy) return;
    this.busy = true;
    try {
      const answer = await api("GetStatus", { rceSessionGroupId: this.group, screenBufferMode: "ready",
        genTestPage: "false" });
      if (!answer) return;
      this.showState(answer);
      const session = answer.sessionStatus;
      if (session && session.screenRows) {
        const state = answer.responseStatus || {};
        this.draw(session.screenRows, state.screenFormatting !== "unformatted");
        this.placeCursor(state.cursorRow || 0, state.cursorColumn || 0);
      }
      if (answer.processEnded) this.stopPolling();
    } catch (error) {
      this.status("The plug-in did not answer: " + error.message);
    } finally {
      this.busy = false;
    }
  },

  startPolling() {
    this.stopPolling();
    this.polling = setInterval(() => this.poll(), 400);
  },

  stopPolling() {
    if (this.polling) clearInterval(this.polling);
    this.polling = null;
  },

  async connect() {
    this.group = "rce-" + Date.now() + "-" + Math.floor(Math.random() * 1e6);
    this.status("Connecting to " + this.profile.sessionInfo.host + "...");
    const sessionParms = JSON.stringify(this.profile);
    const trace = params.get("trace") === "true" ? { enableS3270Trace: "true" } : {};
    const updated = await api("UpdateUserSession", Object.assign({ sessionParms, rceSessionGroupId: this.group }, trace));
    if (!updated || updated.returnCode !== 0) {
      this.status((updated && updated.message) || "The session could not be prepared.");
      return;
    }
    const answer = await Promise.race([
      api("ConnectToHost", Object.assign({ rceSessionGroupId: this.group }, trace)),
      new Promise((resolve) => setTimeout(() => resolve(null), timeoutMs)),
    ]);
    if (!answer || !answer.okReceived) {
      this.status("Could not connect to " + this.profile.sessionInfo.host + ":" + this.profile.sessionInfo.port
        + (answer && answer.processEnded ? " (s3270 ended)" : answer ? " (the host refused or did not answer)" : " (timed out)"));
      if (answer) this.showState(answer);
      return;
    }
    this.status("");
    this.showState(answer);
    this.startPolling();
  },

  async disconnect() {
    this.stopPolling();
    const answer = await api("DisconnectFromHost", { rceSessionGroupId: this.group });
    if (answer) this.showState(answer);
    await this.poll();
    this.status("Disconnected");
  },

  // An AID key: the modified fields (every segment of each modified field), the cursor and the key.
  async sendAid(key) {
    const request = { rceSessionGroupId: this.group, key };
    const cursor = this.cursor();
    request.cursorRow = String(cursor.row);
    request.cursorColumn = String(cursor.col);
    if (this.formatted) {
      const fields = new Set(this.modified().map((input) => input.dataset.field));
      const segments = this.inputs.filter((input) => fields.has(input.dataset.field));
      for (const input of segments) {
        const value = escapeText(input.value);
        request[input.dataset.segment] = input.classList.contains("hidden") ? btoa(value) : value;
      }
      request.modifiedFields = segments.map((input) => input.dataset.segment).join(",");
    }
    const answer = await api("SendScreenBuffer", request);
    if (answer) this.showState(answer);
    await this.poll();
  },

  async sendKey(key) {
    const answer = await api("SendKey", { rceSessionGroupId: this.group, key });
    if (answer) this.showState(answer);
    await this.poll();
  },

  async sendString(text) {
    const answer = await api("SendString", { rceSessionGroupId: this.group, userData: text });
    if (answer) this.showState(answer);
    await this.poll();
  },

  // Tab, BackTab and cursor keys move among the input fields here; with no typing pending they go
  // to the host too, so that its cursor follows.
  moveLocally(action) {
    const current = this.inputs.indexOf(document.activeElement);
    if (action === "tab" || action === "backTab") {
      if (this.inputs.length === 0) return;
      const next = action === "tab" ? (current + 1) % this.inputs.length
        : (current - 1 + this.inputs.length) % this.inputs.length;
      this.inputs[next].focus();
      this.inputs[next].setSelectionRange(0, 0);
    } else if (action === "home" && this.inputs.length) {
      this.inputs[0].focus();
      this.inputs[0].setSelectionRange(0, 0);
    } else if ((action === "up" || action === "down") && current >= 0) {
      const here = this.cursor();
      const target = this.inputs.find((input) => Number(input.dataset.row) === here.row + (action === "up" ? -1 : 1)
        && here.col >= Number(input.dataset.col) && here.col <= Number(input.dataset.col) + input.maxLength);
      if (target) {
        target.focus();
        const offset = here.col - Number(target.dataset.col);
        target.setSelectionRange(offset, offset);
      }
    }
  },

  async onKey(event) {
    if (!this.connected) return;
    // A bare Left or Right Control key is named as the migration names it: Control+LeftControl.
    const key = event.key === "Control" ? (event.location === 2 ? "RightControl" : "LeftControl") : event.key;
    const combo = (event.shiftKey && event.key.length > 1 ? "Shift+" : "") + (event.ctrlKey ? "Control+" : "")
      + (event.altKey ? "Alt+" : "") + (event.metaKey ? "Meta+" : "") + key;
    const profileKeys = this.profile.keyMapping && this.profile.keyMapping.keyAssignments;
    const assigned = (profileKeys && profileKeys[combo]) || this.keys[combo];
    const action = ACTIONS_20[assigned] || assigned;
    const inField = this.formatted && this.inputs.includes(document.activeElement);
    if (!action) {
      if (!this.formatted && event.key.length === 1 && !event.ctrlKey && !event.metaKey && !event.altKey) {
        event.preventDefault();
        await this.sendString(event.key);
      }
      return;
    }
    if (isAid(action)) {
      event.preventDefault();
      await this.sendAid(action);
    } else if (["tab", "backTab", "up", "down", "home"].includes(action)) {
      event.preventDefault();
      const pending = this.modified().length > 0;
      if (this.formatted) this.moveLocally(action);
      if (!pending || !this.formatted) await this.sendKey(action.toLowerCase());
    } else if (inField) {
      // left, right, delete, backspace and the like edit the field here
    } else if (HOST_KEYS.has(action.toLowerCase())) {
      event.preventDefault();
      await this.sendKey(action.toLowerCase());
    } else if (action.length === 1) {
      event.preventDefault();
      await this.sendString(action);
    }
  },

  async open(profile) {
    this.profile = profile;
    this.colors = Object.assign({}, DEFAULT_COLORS, profile.extendedColorMappings || {});
    show($("#manager"), false);
    show($("#terminal"), true);
    $("#title").textContent = profile.sessionProfileId || profile.profileId;
    document.title = $("#title").textContent;
    await this.connect();
  },
};

$("#connect").onclick = () => terminal.connect();
$("#disconnect").onclick = () => terminal.disconnect();
$("#save-test-page").onclick = async () => {
  await api("GetStatus", { rceSessionGroupId: terminal.group, screenBufferMode: "ready", genTestPage: "true",
    testPageContent: "" });
  terminal.status("Test page saved in the profile folder");
};
$("#aid").onchange = async (event) => {
  const key = event.target.value;
  event.target.value = "";
  if (key) await terminal.sendAid(key);
};
document.addEventListener("keydown", (event) => {
  if (!$("#terminal").hidden) terminal.onKey(event);
});
document.addEventListener("paste", (event) => {
  if ($("#terminal").hidden || !terminal.connected) return;
  event.preventDefault();
  terminal.sendString((event.clipboardData || window.clipboardData).getData("text"));
});

// ---- start ------------------------------------------------------------------------------------

async function start() {
  const profileId = params.get("profileid");
  const cloneProfileId = params.get("cloneprofileid");
  if (params.get("isprofilemanager") === "true" || !profileId) {
    await showManager();
    return;
  }
  const profiles = await loadProfiles();
  let profile = profiles.find((p) => p.profileId === profileId);
  if (cloneProfileId) {
    // A clone: the original's settings, saved under the clone's id in the original's system.
    const original = profile || { sessionInfo: {} };
    const copy = JSON.parse(JSON.stringify(original));
    copy.sessionProfileId = params.get("profilename") || (original.sessionProfileId || "Profile") + "-copy";
    profile = await editProfile(copy, cloneProfileId, profileId, "Copy of " + (original.sessionProfileId || ""));
  } else if (!profile) {
    // A new session for a host: its name, host and code page come from the editor.
    const fresh = { profileId, sessionProfileId: params.get("profilename") || "",
      sessionInfo: { host: params.get("hostname") || "", codepage: params.get("codepage") || "037", port: "23" } };
    profile = await editProfile(fresh, profileId, null, "New profile");
  }
  if (profile) await terminal.open(profile);
  else await showManager();
}

start();
