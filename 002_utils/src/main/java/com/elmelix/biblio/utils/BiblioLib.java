package com.elmelix.biblio.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Droles de fonctions utiles
 */
public class BiblioLib {
    // construct object from class name
    public static Object constructObject(String className)
            throws ClassNotFoundException, java.lang.NoSuchMethodException, java.lang.InstantiationException, java.lang.IllegalAccessException, InvocationTargetException {
        // Only a public no-argument constructor is found; without one this throws
        // NoSuchMethodException rather than trying other constructors.
        Class<?> myClass = Class.forName(className);
        Constructor<?> constructor = myClass.getConstructor();
        return constructor.newInstance((Object[]) null);
    }

    /**
     * Construit une connexion
     */
    public static Connection constructConnection(String driverClassName, String databaseURL, String login, String password) throws SQLException, ClassNotFoundException, NoSuchMethodException, InstantiationException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalAccessException, InvocationTargetException {
        return constructConnection(driverClassName, databaseURL, login, password, null);
    }

    public static Connection constructConnection(String driverClassName, String databaseURL, String login, String password, String additionalArguments) throws SQLException, ClassNotFoundException, NoSuchMethodException, InstantiationException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalAccessException, InvocationTargetException {
        if (driverClassName != null) {
            // construction du driver
            Object driver = constructObject(driverClassName);

            // The class must implement java.sql.Driver, or this cast throws ClassCastException
            // before anything is registered.
            DriverManager.registerDriver((Driver) driver);
        }

        Properties properties = new Properties();
        properties.put("user", login);
        // The driver receives the value returned by decrypt, not the argument, so the password
        // must already be in the form decrypt accepts.
        properties.put("password", BiblioLegacyEncryption.decrypt(password)); // got to be encrypted

        // surclassage des arguments
        if (additionalArguments != null) {
            // Entries are applied in order after user and password, so a later "user=..." or
            // "password=..." replaces them. Keys and values are not trimmed.
            for (String keyValuePairs : additionalArguments.split(";")) {
                String[] pair = keyValuePairs.split("=");
                // Pieces without "=" are skipped. In "a=b=c" only "b" is kept for key "a", and the
                // "=c" part is lost.
                if (pair.length >= 2) {
                    properties.put(pair[0], pair[1]);
                }
            }
        }

        Connection connection = DriverManager.getConnection(databaseURL, properties);

        return connection;
    }

    // cette fonction prend une string qui peut contenir un element quote
    // et d'autre non quote. Elle va lire la string et retourner un array
    // d'element, un pour chacun des blocs quoter et un pour chacun des
    // blocs non quoter.
    // cette fonction va ignorer les blancs entre les blocs quoter et les
    // virgules necessaire a la separation.
    public static List<String> parseCSVQuotedString(String input, boolean retainQuotes) {
        // Example: a, "b, c" ,'d' gives [a, b, c, d] as three elements "a", "b, c" and "d" when
        // retainQuotes is false. The other quote kind inside a quote is kept as text. An unclosed
        // quote runs to the end.
        boolean inQuote = false;
        char startChar = ' ';
        StringBuilder sb = new StringBuilder();
        ArrayList<String> results = new ArrayList<String>();
        for (char c : input.toCharArray()) {
            if (inQuote && c == startChar) {
                inQuote = false;
                startChar = ' ';
                if (retainQuotes)
                    sb.append(c);
            } else if (!inQuote && (c == '"' || c == '\'')) {
                inQuote = true;
                startChar = c;
                if (retainQuotes)
                    sb.append(c);
            } else if (!inQuote && c == ',') {
                results.add(sb.toString());
                sb.setLength(0);
            } else if (inQuote || !Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        // The last block is always added, so an empty input gives one empty element and a trailing
        // comma gives a trailing empty element.
        results.add(sb.toString());
        return results;
    }


}
