// Stand-in for the app's own servers: one area's routes. Add a class per area and list it in
// StandInServer.ROUTES; register() calls server.route(...) and may load a seed file.
package stubs.server;

public interface Routes {
    void register(StandInServer server);
}
