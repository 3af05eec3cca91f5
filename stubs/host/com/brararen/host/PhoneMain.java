// Stand-in for the phone: the entry of stubs/start, which runs the phone stand-in for the app or the demo.
package com.brararen.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Entry of stubs/start: runs the phone stand-in for the app, or with "upnp-demo" for the
 * library's demo, and exits with its result.
 */
public final class PhoneMain {
    private PhoneMain() {
    }

    public static void main(String[] args) throws Exception {
        String program = args.length > 0 ? args[0] : "app";
        Class<?> shell = program.equals("upnp-demo")
                ? Class.forName("com.brararen.host.DemoShell") : PhoneShell.class;
        Result result = new JUnitCore().run(shell);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
