/*
 * Drives the MineCoinsYML plug-in through ConsoleServer in a new temporary folder per test,
 * checking the console replies and what reaches plugins/MineCoinsYML/config.yml, where each
 * account sits under players.<uuid> with pseudo, coins and coinsCommandPerm. start builds a new
 * server, which enables a new plug-in instance, and then runs lines on it; type runs more lines on
 * that same server. Both clear out first, so the returned text holds only that batch. saved()
 * rereads the file on every call, so assertions see only what was written to disk.
 */
package com.elsaria.coinsyml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ConsoleServer;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the plug-in on the stand-in server, as the start command does, in a temporary folder.
 */
public class MineCoinsYMLTest {

	/**
	 * Fixed UUID strings, passed to join so that files written ahead of time can name the same
	 * accounts.
	 */
	static final String A = "00000000-0000-0000-0000-00000000000a", B = "00000000-0000-0000-0000-00000000000b";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private ConsoleServer server;

	private File config() {
		return new File(folder.getRoot(), "plugins/MineCoinsYML/config.yml");
	}

	private void write(String yaml) throws Exception {
		config().getParentFile().mkdirs();
		Files.writeString(config().toPath(), yaml);
	}

	/** Alice's account, with 5 coins and coinsCommandPerm true. */
	private void writeAlice() throws Exception {
		write("players:\n  "+A+":\n    pseudo: Alice\n    coins: 5\n    coinsCommandPerm: true\n");
	}

	private FileConfiguration saved() throws Exception {
		return new FileConfiguration(config());
	}

	private String start(String... lines) throws Exception {
		// Each call replaces Bukkit.server and forgets earlier joins and ops, which is why tests
		// join again after start.
		server = new ConsoleServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
		return type(lines);
	}

	/** Types the console lines; returns what they printed. */
	private String type(String... lines) throws Exception {
		out.reset();
		for(String line : lines) server.console(line);
		// Dropping \r lets the expected strings use \n even where println ends lines with \r\n.
		return out.toString("UTF-8").replace("\r", "");
	}

	@Test
	public void enableWritesMissingMessages() throws Exception {
		start();
		for(String key : new String[] {"noPerm", "error", "notConnected", "successTrans", "successRemove", "getCoins", "notAccount"}) {
			assertNotNull(key, saved().getString("message."+key));
		}
		// This replaces the whole file and leaves only noPerm; the second enable must keep the
		// edit, leave error absent and still add getCoins and notAccount.
		write("message:\n  noPerm: edited\n");
		start();
		assertEquals("edited", saved().getString("message.noPerm"));
		assertNull(saved().getString("message.error"));
		assertNotNull(saved().getString("message.getCoins"));
		assertNotNull(saved().getString("message.notAccount"));
	}

	@Test
	public void joinCreatesAccountAndFollowsRenames() throws Exception {
		start("join Alice "+A);
		assertEquals("Alice", saved().getString("players."+A+".pseudo"));
		assertEquals(0, saved().get("players."+A+".coins"));
		assertEquals(false, saved().get("players."+A+".coinsCommandPerm"));
		// The pseudo must follow the rename to Alicia but not the case-only change to ALICIA.
		type("join Alicia "+A, "join ALICIA "+A);
		assertEquals("Alicia", saved().getString("players."+A+".pseudo"));
	}

	@Test
	public void coinsShowsBalanceOrNotAccountOrError() throws Exception {
		writeAlice();
		assertEquals("[to Alice] §aYou have§e 5 §acoins !\n[to Alice] §cError: /coins add <player> <amount>\n",
				start("join Alice "+A, "Alice /coins", "Alice /coins 1"));
		// Moving the account from A to B and reloading leaves Alice, still joined as A, without an
		// account.
		write(Files.readString(config().toPath()).replace(A, B));
		MineCoinsYML.instance.reloadConfig();
		assertTrue(type("Alice /coins").startsWith("[to Alice] §cYou not have account !"));
	}

	@Test
	public void addNeedsOpOrPermAndPersists() throws Exception {
		// Bob joined with coinsCommandPerm false and is not op.
		assertTrue(start("join Alice "+A, "join Bob "+B, "Bob /coins add Alice 5").startsWith("[to Bob] §cYou do not have"));
		assertEquals(0, saved().getInt("players."+A+".coins"));
		// Carol never joined, so she cannot be found and the reply is notConnected.
		assertEquals("[to Alice] §aTransaction completed !\n[to Bob] §e+ §610§e coins\n[to Alice] §cThis player is not connected !\n",
				type("op Alice", "Alice /coins add Bob 10", "Alice /coins add Carol 1"));
		start();
		assertEquals(10, saved().getInt("players."+B+".coins"));
		// The rewrite makes Alice a non-op with coinsCommandPerm true and drops Bob, so his rejoin
		// starts him at 0; ending at 2 shows the permission alone is enough.
		writeAlice();
		start("join Alice "+A, "join Bob "+B, "Alice /coins add Bob 2");
		assertEquals(2, saved().getInt("players."+B+".coins"));
	}

	@Test
	public void removeStopsAtZero() throws Exception {
		writeAlice();
		assertEquals("[to Alice] §aCoins removed !\n[to Alice] §c- §62§c coins\n", start("join Alice "+A, "Alice /coins remove Alice 2"));
		assertEquals(3, saved().getInt("players."+A+".coins"));
		// A negative or non-numeric amount gets the add usage line even for remove, and the
		// balance stays 3.
		assertEquals("[to Alice] §cError: /coins add <player> <amount>\n".repeat(2), type("Alice /coins remove Alice -2", "Alice /coins add Alice x"));
		assertEquals(3, saved().getInt("players."+A+".coins"));
		// Removing 8 from 3 stops at 0 rather than going to -5.
		type("Alice /coins remove Alice 8");
		assertEquals(0, saved().getInt("players."+A+".coins"));
	}
}
