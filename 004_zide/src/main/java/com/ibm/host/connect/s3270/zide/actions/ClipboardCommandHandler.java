/*
 * Logs an informational activity message naming the invoked clipboard command, only when the
 * active workbench part is a RemoteConnectionEditor; it performs no clipboard operation itself and
 * returns null.
 */
package com.ibm.host.connect.s3270.zide.actions;

import com.ibm.host.connect.s3270.jetty.ITerminalActivityLogger;
import com.ibm.host.connect.s3270.zide.editors.RemoteConnectionEditor;
import com.ibm.host.connect.s3270.zide.workers.TerminalActivityLogger;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ClipboardCommandHandler extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        if (part instanceof RemoteConnectionEditor) {
            try {
                // getName throws NotDefinedException for an undefined command; the catch below
                // then only prints the stack trace, so no activity message is logged.
                String commandName = event.getCommand().getName();
                // The logger is a shared singleton, not a per-editor instance.
                ITerminalActivityLogger logger = TerminalActivityLogger.getInstance();
                logger.logMessage(ITerminalActivityLogger.INFO, ITerminalActivityLogger.ACTIVITY, null, "Clipboard command: " + commandName
                        + " has been invoked for the Remote Connection Emulator");
            } catch (NotDefinedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
