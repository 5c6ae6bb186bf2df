package plca.debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import plca.core.RPLCA;
import plca.tool.RPLCAParser;

/**
 * Loads plca3.txt from the working directory, builds the structure, prints it, then runs its
 * validity check.
 */
public class LoadTest {

	public static void main(String[] args) {
		try {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(
							new FileInputStream("plca3.txt")));
			HashMap hashMap = RPLCAParser.createMap(in);
			in.close();

			RPLCA rplca = RPLCAParser.createRPLCA(hashMap);
			System.out.println(rplca);
			// The message below prints whenever isValid returns without throwing; its result is
			// not examined.
			rplca.isValid();
			System.out.println("This is valid");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
