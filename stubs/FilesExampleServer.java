import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/*
FilesExampleServer.java

A stand-in for the server files.example, not the real one: it lets the
tools be tried and tested on this machine. A folder stands for the
server's disk.

	o SFTP on port 22 (Apache MINA SSHD), password login for one
	  account, the folder as the file-system root, offering only the
	  old algorithms that j2ssh 0.2.9 speaks. Its RSA host key is kept
	  in the folder's hostkey.ser, so it stays the same between runs.
	o HTTP on port 80, GET of the files under the folder's
	  home/editor/htdocs (the web root), 404 for a missing one.

Both listen on localhost only.
*/
public class FilesExampleServer
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 3) {
			System.out.println("usage: java FilesExampleServer folder account pwd");
			System.exit(-1);
		}
		start(Paths.get(args[0]), args[1], args[2]);
		System.out.println("files.example stand-in serving " + args[0]);
	}

	/*
		start both servers over the folder
	*/
	public static SshServer start(Path folder, String account, String password)
		throws IOException
	{
		Path root = folder.toAbsolutePath();

		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("localhost");
		sshd.setPort(22);
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(
			false, List.of(BuiltinDHFactories.dhg1), ServerBuilder.DH2KEX));
		sshd.setCipherFactories(new ArrayList<>(List.of(
			BuiltinCiphers.aes128cbc, BuiltinCiphers.tripledescbc, BuiltinCiphers.blowfishcbc)));
		sshd.setMacFactories(new ArrayList<>(List.of(BuiltinMacs.hmacsha1, BuiltinMacs.hmacmd5)));
		sshd.setSignatureFactories(new ArrayList<>(List.of(BuiltinSignatures.rsa)));
		SimpleGeneratorHostKeyProvider hostKey =
			new SimpleGeneratorHostKeyProvider(root.resolve("hostkey.ser"));
		hostKey.setAlgorithm("RSA");
		sshd.setKeyPairProvider(hostKey);
		sshd.setPasswordAuthenticator(
			(user, pwd, session) -> user.equals(account) && pwd.equals(password));
		sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
		sshd.setFileSystemFactory(new VirtualFileSystemFactory(root));
		sshd.start();

		Path webRoot = root.resolve("home/editor/htdocs");
		HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 80), 0);
		http.createContext("/", exchange -> {
			Path file = webRoot.resolve(exchange.getRequestURI().getPath().substring(1));
			if (!Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "text/plain");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		http.start();
		return sshd;
	}
}
