// Stand-in for the BungeeCord proxy: loads the plug-in jars in the folder given through the API's own PluginManager, then fires a LoginEvent for each name read from standard input.
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.logging.Logger;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.plugin.PluginManager;

public class Proxy {
	public static void main(String[] args) throws Exception {
		ProxyServer proxy = mock(ProxyServer.class);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("Proxy"));
		PluginManager plugins = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(plugins);
		ProxyServer.setInstance(proxy);
		plugins.detectPlugins(new File(args[0]));
		plugins.loadPlugins();
		plugins.enablePlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String name; (name = in.readLine()) != null;) {
			PendingConnection connection = mock(PendingConnection.class);
			when(connection.getName()).thenReturn(name);
			LoginEvent login = plugins.callEvent(new LoginEvent(connection, (result, error) -> {}));
			System.out.println(login.isCancelled() ? name + " refused: " + login.getCancelReason() : name + " passes");
		}
	}
}
