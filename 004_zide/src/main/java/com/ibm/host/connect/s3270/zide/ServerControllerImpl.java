package com.ibm.host.connect.s3270.zide;

import com.google.gson.Gson;
import com.ibm.host.connect.s3270.jetty.IRCEAction;
import com.ibm.host.connect.s3270.jetty.IServerController;
import com.ibm.host.connect.s3270.jetty.ProfileManager;
import com.ibm.host.connect.s3270.jetty.RCEActionFactory;
import com.ibm.host.connect.s3270.jetty.RCEJettyServer;
import com.ibm.host.connect.s3270.jetty.S3270WrapperConnector;
import com.ibm.idz.embedded.jetty.IContextState;
import com.ibm.idz.embedded.jetty.JettyServer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.util.Callback;

/*
 *
 * This class provides a facilities for interfacing with the reusable
 * Server classes but providing some key services to the OS specific
 * implementation.
 *
 */
public class ServerControllerImpl implements IServerController {

    private JettyServer  server;
    private IContextState apiContext;
    private IContextState uiContext;

    private class JsonAction {
        public String actionId;
        public Map<String, String> parameters;
    }

    @Override
    public void endProfileSession(String profileId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("profileId", profileId);
        IRCEAction action = RCEActionFactory.getInstance().getAction("EndProfileSession", params);
        action.execute();
    }

    @Override
    public void start() {

        // Initialize the jetty server
        //
        server = JettyServer.getInstance();

        RCEJettyServer rceServer = RCEJettyServer.getInstance();
        rceServer.getServerConfig();

        // Add context handlers for static resources and Rest API
        //
        // Create a custom Jetty Handler to handle static resources via the
        // eclipse
        // resource API
        //
        ResourceHandler staticHandler = new ResourceHandler();
        staticHandler.setBaseResource(new EclipseStaticResources("static-root"));
        staticHandler.setDirAllowed(false);
        staticHandler.setWelcomeFiles(List.of("index.html"));
        staticHandler.setAcceptRanges(false); // NOTE: ensure that resources
                                              // are served as a whole

        uiContext = server.addStaticHandler("/rceui", staticHandler);
        apiContext = server.addApiHandler("/rceapi", getRceApiHandler());
    }

    @Override
    public void stop()
    {

        // Stop all of the containers
        //
        S3270WrapperConnector wrappers = RCEActionFactory.getInstance().getWrappers();
        wrappers.stopAllContainers();
    }

    // Get a Handler for the REST API service
    // The REST API will route calls to supporting service classes
    //
    private static org.eclipse.jetty.server.Handler.Abstract getRceApiHandler() {

        Handler.Abstract apiHandler = new Handler.Abstract() {
            public boolean handle(Request request, Response response, Callback callback) {
                try {

                    Gson gson = new Gson();
                    RCEActionFactory factory = RCEActionFactory.getInstance();

                    // Parse the input request data into a string
                    //
                    String content = Content.Source.asString(request, StandardCharsets.UTF_8);
                    String jsonResponse = "{}"; // Set the default empty response

                    // Deserialize the request data and retrieve the
                    // corresponding
                    // Action and parameters
                    //
                    JsonAction jsonAction = gson.fromJson(content, JsonAction.class);
                    if (jsonAction != null && jsonAction.actionId != null) {
                        // Drive the action
                        //
                        IRCEAction action = factory.getAction(jsonAction.actionId, jsonAction.parameters);
                        jsonResponse = action.execute();
                    }
                    // Set the response headers
                    //
                    response.getHeaders().add("Cache-Control", "no-cache, no-store, must-revalidate");
                    response.getHeaders().add("Pragma", "no-cache");
                    response.getHeaders().add(HttpHeader.CONTENT_TYPE, "application/json; charset=UTF-8");
                    ByteBuffer dataOut = ByteBuffer.wrap(jsonResponse.getBytes(StandardCharsets.UTF_8));
                    response.write(true, dataOut, callback);

                } catch (Exception exc) {
                    callback.failed(exc);
                }
                return true;
            }
        };
        return apiHandler;
    }

    // Provide the listening port number
    //
    @Override
    public int getJettyPort() {
        return (server == null ? 0 : server.getPortNumber());
    }

    // Return the started state of the API & static handlers
    //
    public boolean isServerStarted() {
        return (uiContext != null && apiContext != null ? uiContext.isContextStarted()
                & apiContext.isContextStarted() : false);
    }

    @Override
    public ProfileManager getProfileManager() {
        return ProfileManager.getInstance();
    }
}
