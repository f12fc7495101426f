/*
 * Base for the LAN tests. Before each test it starts the in-process gateway through LanRun and
 * keeps it in gw, and after each test it stops it. The static helpers pass connect, wait and idle
 * calls straight on to LanRun.
 */
package com.dalvolix.intelligent.local;

import com.dalvolix.intelligent.local.model.Gateway;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import standin.gateway.LanGateway;

/** A LAN job against the gateway stand-in started in this process (see LanRun). */
public abstract class LanTestBase {
    protected LanGateway gw;

    @Before
    public void startGateway() throws Exception {
        LanRun.start();
        gw = LanRun.gateway;
    }

    @After
    public void stopGateway() throws Exception {
        LanRun.stop();
    }

    protected static Gateway connect() throws Exception {
        return LanRun.connect();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        LanRun.waitFor(condition);
    }

    protected static void idle() {
        LanRun.idle();
    }
}
