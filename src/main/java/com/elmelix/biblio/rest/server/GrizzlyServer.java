/*
 * Reads an XML file named by the single argument into a Configuration through JAXB, checks that
 * every required value is present, and loads the Jersey Application class named in it. It then
 * starts a Grizzly server on the built URI, plain or with SSL from the configured key and trust
 * stores. The main thread then waits on the stop file through WatchFile and shuts the server down
 * once waitForUpdate returns.
 */
package com.elmelix.biblio.rest.server;

import com.elmelix.biblio.utils.WatchFile;

import jakarta.ws.rs.core.Application;
import jakarta.xml.bind.JAXB;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.net.URI;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.grizzly.ssl.SSLContextConfigurator;
import org.glassfish.grizzly.ssl.SSLEngineConfigurator;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

public class GrizzlyServer {
    /**
     * Returns null when the class cannot be loaded or is not an Application subtype, so the cast
     * below only runs on a checked class; main calls it twice, once to validate and once to build
     * the ResourceConfig.
     */
    private static Class<Application> getApplicationFromClassString(String classString) {
        Class<? extends Object> uncastedClass;
        try {
            uncastedClass = Class.forName(classString);
        } catch (Exception ex) {
            // Any lookup failure, such as ClassNotFoundException, becomes null, so main reports a
            // single message instead of a stack trace.
            return null;
        }
        if (!Application.class.isAssignableFrom(uncastedClass)) {
            return null;
        }
        return (Class<Application>) uncastedClass;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Required one argument: configuration file");
            return;
        }

        // Elements absent from the XML leave their fields null, so each required value is checked
        // by hand below.
        Configuration config = JAXB.unmarshal(new BufferedInputStream(new FileInputStream(args[0])), Configuration.class);
        if (config.getProtocol() == null) {
            System.err.println("Configuration provided must include protocol");
            return;
        }
        if (config.getHostname() == null) {
            System.err.println("Configuration provided must include hostname");
            return;
        }
        if (config.getPort() == null) {
            System.err.println("Configuration provided must include port");
            return;
        }
        if (config.getStopFile() == null) {
            System.err.println("Configuration provided must include stopFile");
            return;
        }
        if (config.getApplicationClass() == null) {
            System.err.println("Configuration provided must include applicationClass");
            return;
        }
        if (getApplicationFromClassString(config.getApplicationClass()) == null) {
            System.err.println("Application class provided is not valid");
            return;
        }

        ResourceConfig rc = ResourceConfig.forApplicationClass(getApplicationFromClassString(config.getApplicationClass()));
        String uri = config.getProtocol() + config.getHostname() + ":" + config.getPort();
        HttpServer server;
        if (config.getSslProperties() == null) {
            server = GrizzlyHttpServerFactory.createHttpServer(URI.create(uri), rc);
        }
        else {
            // An sslProperties element with neither store is rejected here, before any
            // configurator is built.
            if (config.getSslProperties().getKeyStore() == null && config.getSslProperties().getTrustStore() == null) {
                System.err.println("Configuration specifies ssl but no keyStore or trustStore was provided.");
                return;
            }
            SSLContextConfigurator sslCon = new SSLContextConfigurator();
            if (config.getSslProperties().getKeyStore() != null) {
                // A store given without both location and password stops startup rather than
                // passing a null to the configurator.
                if (config.getSslProperties().getKeyStore().getLocation() == null ||
                        config.getSslProperties().getKeyStore().getPassword() == null) {
                    System.err.println("Configuration specifies a keyStore but does not provide a location or password");
                    return;
                }
                sslCon.setKeyStoreFile(config.getSslProperties().getKeyStore().getLocation());
                sslCon.setKeyStorePass(config.getSslProperties().getKeyStore().getPassword());
            }
            if (config.getSslProperties().getTrustStore() != null) {
                if (config.getSslProperties().getTrustStore().getLocation() == null ||
                        config.getSslProperties().getTrustStore().getPassword() == null) {
                    System.err.println("Configuration specifies a trustStore but does not provide a location or password");
                    return;
                }
                sslCon.setTrustStoreFile(config.getSslProperties().getTrustStore().getLocation());
                sslCon.setTrustStorePass(config.getSslProperties().getTrustStore().getPassword());
            }
            // The true argument turns on secure mode; the engine acts as the server side and does
            // not ask clients for certificates.
            server = GrizzlyHttpServerFactory.createHttpServer(URI.create(uri), rc, true, new SSLEngineConfigurator(sslCon).setClientMode(false).setNeedClientAuth(false));
        }
        System.out.println("App started with WADL available at " + uri + "/application.wadl");

        // The stop file path comes straight from the configuration and may be relative.
        WatchFile watchFile = new WatchFile(config.getStopFile());
        System.out.println("Waiting for update of " + watchFile.getStopFilePathAbsolute());
        watchFile.waitForUpdate();
        // Shutdown is reached only after waitForUpdate returns.
        server.shutdown();
    }
}
