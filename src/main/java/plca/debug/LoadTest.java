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
			HashMap hashMap;
			try {
				hashMap = RPLCAParser.createMap(in);
			} finally {
				in.close();
			}

			RPLCA rplca = RPLCAParser.createRPLCA(hashMap);
			System.out.println(rplca);
			// isValid returns nothing and throws InvalidRPLCAException for an invalid structure,
			// so the message below prints only for a valid one.
			rplca.isValid();
			System.out.println("This is valid");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


}
