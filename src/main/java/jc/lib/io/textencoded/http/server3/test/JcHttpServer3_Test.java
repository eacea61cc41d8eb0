/*
 * Starts an HTTPS test server on the first port in a fixed list whose setup does not throw. Each
 * attempt builds a fresh config with five pool threads, HTTPS on, and two lambdas. The handler
 * logs the exchange and answers 200 with a fixed text, and the error lambda prints the stack
 * trace. The HTTPS configurator is set on the server before start is called.
 */
package jc.lib.io.textencoded.http.server3.test;

import java.io.IOException;
import java.util.Date;

import jc.lib.io.textencoded.http.enums.JcEHttpStatusCode;
import jc.lib.io.textencoded.http.server3.JcHttpServer3;
import jc.lib.io.textencoded.http.server3.exchange.JcHttpExchange;
import jc.lib.io.textencoded.http.server3.util.JcHttpServer3Config;
import jc.lib.lang.lambdas.JcULambda;
import jc.lib.lang.thread.JcUThread;

public class JcHttpServer3_Test {
    /**
     * Ports are tried in this order; if every one fails, main returns with no server started.
     */
    public static final int[]	CHECK_PORTS = {444,8081,8082,8083,8084,8085};


    public static void main(String[] args) {

        final JcULambda.JcLambda_TrBool<JcHttpExchange> handler = (x) -> handleExchange(x);
        // The exchange argument is ignored; only the exception is printed.
        final JcULambda.JcLambda_TU<JcHttpExchange, Exception> errorHandler = (px,pe)->handleException(pe);
        // The break after a successful start stops the loop; a port that fails is reported and the
        // next one is tried.
        for (var port : CHECK_PORTS)
            try {
                System.out.println();
                System.out.println("Trying to set up on port " + port + "...");
                JcHttpServer3Config config = new JcHttpServer3Config();
                config.ThreadPoolSize=5;
                config.UseHTTPS=true;
                config.Port = port;
                config.HttpHandlerLambda = handler;
                config.HttpErrorLambda = errorHandler;
                final JcHttpServer3 server = new JcHttpServer3(config);
                server.setHttpsConfigurator_keystoreGenerated();

                server.start();
                System.out.println(server + " set up successfully on port " + port);
                break;
            } catch (final Exception e) {
                // Any exception from building the config, setting the configurator or starting
                // lands here, not only a port clash.
                System.out.println("Port " + port + " blocked by another app!");
                e.printStackTrace();
                // The short pause lets the stack trace print before the next port is tried.
                JcUThread.sleep(500);
            }
    }
    private static boolean handleExchange(final JcHttpExchange pExchange) {
        System.out.println();
        System.out.println(new Date());
        System.out.println(pExchange);

        try {
            // Returns true once the reply is sent; an IOException is printed and false is
            // returned.
            pExchange.Response.send(JcEHttpStatusCode._200_OK.mCode, "Geil Mann!");
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    private static void handleException(Throwable pException) {
        pException.printStackTrace();
    }

}
