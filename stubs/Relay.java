// Stand-in for the relay server: prints each line a plug-in sends and answers "r" with the users file's client-minecraft pairs.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

public class Relay {
	public static void main(String[] args) throws IOException {
		ServerSocket server = new ServerSocket(1616, 50, InetAddress.getLoopbackAddress());
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
					for (String line; (line = in.readLine()) != null;) {
						System.out.println(socket.getPort() + ": " + line);
						if (line.equals("r"))
							out.println("rusers:" + String.join(":", Files.readAllLines(Path.of(args[0]))));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}).start();
		}
	}
}
