/*
 * Static helpers for creating JDBC connections, binding connection pools into JNDI, marshalling
 * JAXB objects and reading class path resources. constructConnection builds the driver by
 * reflection through constructObject, registers it with DriverManager, and passes the login and
 * the result of BiblioLegacyEncryption.decrypt as connection properties. bindDataPool reads a
 * DatabaseConnectionDefinition and binds two naming references: a driver data source, and a pool
 * that names that data source by its path. getConnection looks up a DataSource by name.
 * writeXmlFile marshals any object by wrapping it in a JAXBElement named from the class's XmlType
 * annotation.
 */
package com.elmelix.biblio.utils;

import com.elmelix.biblio.utils.database.ConnectionProperty;
import com.elmelix.biblio.utils.database.DatabaseConnectionDefinition;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.PropertyException;
import jakarta.xml.bind.annotation.XmlType;

import java.beans.Introspector;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;
import javax.xml.namespace.QName;

public class BiblioLib {
    
    /**
     * Needs a public no-argument constructor; a null argument array passed to newInstance counts
     * as zero arguments. Any failure to load the class or call the constructor surfaces as one of
     * the declared reflection exceptions.
     */
    public static Object constructObject(String className) throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Class<?> myClass = Class.forName(className);
        Constructor<?> constructor = myClass.getConstructor();
        return constructor.newInstance((Object[]) null);
    }
    
    /**
     * The password argument goes through BiblioLegacyEncryption.decrypt before it reaches the
     * driver. A null driverClassName skips loading and relies on a driver DriverManager already
     * knows. Properties rejects null values, so a null login or a null decrypt result throws
     * NullPointerException.
     */
    public static Connection constructConnection(String driverClassName, String databaseURL, String login, String password) throws SQLException, ClassNotFoundException, NoSuchMethodException, InstantiationException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalAccessException, InvocationTargetException {
        
        if (driverClassName != null) {
            Object driver = constructObject(driverClassName);
            // Registered once per driver class, so repeated calls do not grow the driver list.
            if (DriverManager.drivers().noneMatch(d -> d.getClass() == driver.getClass())) {
                DriverManager.registerDriver((Driver) driver);
            }
        }
        
        Properties properties = new Properties();
        properties.put("user", login);
        properties.put("password", BiblioLegacyEncryption.decrypt(password));
        return DriverManager.getConnection(databaseURL, properties);
    }
    
    /**
     * Works like the other overload, then applies semicolon-separated key=value pairs after user
     * and password, so a pair with key user or password replaces them.
     */
    public static Connection constructConnection(String driverClassName, String databaseURL, String login, String password, String additionalArguments) throws SQLException, ClassNotFoundException, NoSuchMethodException, InstantiationException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException, IOException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidAlgorithmParameterException, IllegalAccessException, InvocationTargetException {
        if (driverClassName != null) {
            // construction du driver
            Object driver = constructObject(driverClassName);

            // The class must implement java.sql.Driver, or this cast throws ClassCastException
            // before anything is registered. It is registered once per driver class.
            if (DriverManager.drivers().noneMatch(d -> d.getClass() == driver.getClass())) {
                DriverManager.registerDriver((Driver) driver);
            }
        }

        Properties properties = new Properties();
        properties.put("user", login);
        properties.put("password", BiblioLegacyEncryption.decrypt(password)); // got to be encrypted

        // surclassage des arguments
        if (additionalArguments != null) {
            // Example: ssl=true;timeout=5;flag adds ssl and timeout and skips flag. k= also splits
            // to one part and is skipped, and from k=a=b only k=a is kept. Keys and values are not
            // trimmed.
            for (String keyValuePair : additionalArguments.split(";")) {
                String[] pair = keyValuePair.split("=");
                if (pair.length >= 2) {
                    properties.put(pair[0], pair[1]);
                }
            }
        }

        return DriverManager.getConnection(databaseURL, properties);
    }
    
    /**
     * Splits a comma-separated list where single- or double-quoted sections may hold commas and
     * spaces. Outside quotes, whitespace is dropped everywhere and not only at the ends, so a b
     * becomes ab. Inside a quoted section, a quote of the other kind is kept as a plain character.
     */
    public static List<String> parseCSVQuotedString(String input, boolean retainQuotes) {
        
        boolean inQuote = false;
        char startChar = ' ';
        StringBuilder sb = new StringBuilder();
        ArrayList<String> results = new ArrayList<>();

        // Example with retainQuotes false: the input a, "b,c" ,'d' gives the three items a, b,c
        // and d. With retainQuotes true, the second item keeps its double quotes.
        for (char c : input.toCharArray()) {
            if (inQuote && c == startChar) {
                inQuote = false;
                startChar = ' ';
                if (retainQuotes) {
                    sb.append(c);
                }
            } else if (!inQuote && (c == '\"' || c == '\'')) {
                inQuote = true;
                startChar = c;
                if (retainQuotes) {
                    sb.append(c);
                }
            } else if (!inQuote && (c == ',')) {
                results.add(sb.toString());
                sb.setLength(0);
            } else if (inQuote || !Character.isWhitespace(c)) {
                sb.append(c);
            }
            /*
             * else dismiss character because there is
             * no currently started quote and character is
             * blank space
             */
        }
        // The last item is added even when empty, so an empty input gives one empty string and a
        // trailing comma adds an empty last item. A quote left open runs to the end of the input.
        results.add(sb.toString());
        return results;
    }
    
    /**
     * The looked-up object must be a DataSource, or the cast throws ClassCastException. A null
     * lookup result yields null instead of a connection.
     */
    public static Connection getConnection(String lookupName) throws NamingException, SQLException {
        InitialContext ic = new InitialContext();
        final DataSource ds = (DataSource) ic.lookup(lookupName);
        return (ds == null) ? null : ds.getConnection();
    }
    
    /**
     * Binds two references relative to the initial context, under the optional slash-separated
     * subcontext path. Example: dbName lib with subcontext jdbc/app binds the driver reference at
     * jdbc/app/lib.datasource and the pool reference at jdbc/app/lib. The pool's dataSourceName
     * address is jdbc/app/lib.datasource.
     */
    public static void bindDataPool(DatabaseConnectionDefinition dcd) throws NamingException {
        
        final String dataSourceName = dcd.getDbName() + ".datasource";
        Context context = new InitialContext();
        
        if (dcd.getSubcontext() != null) {
            for (String s : dcd.getSubcontext().split("/")) {
                // createSubcontext throws NamingException when the name is already bound, so the
                // existing context is looked up instead. This lets repeated calls reuse the same
                // path.
                try {
                    context = context.createSubcontext(s);
                } catch (NamingException e) {
                    context = (Context) context.lookup(s);
                }
            }
        }
        
        // Each ConnectionProperty becomes a string address on the reference, which the named
        // factory reads when the object is looked up.
        Reference cpdsRef = new Reference(dcd.getDriver().getClassName(), dcd.getDriver().getFactory(), null);

        for (ConnectionProperty cp : dcd.getDriver().getArguments()) {
            cpdsRef.add(new StringRefAddr(cp.getPropertyName(), cp.getValue()));
        }
        
        // rebind replaces any object already bound under the name, so binding the same definition
        // again overwrites the earlier binding.
        context.rebind(dataSourceName, cpdsRef);
        Reference ref = new Reference(dcd.getPool().getClassName(), dcd.getPool().getFactory(), null);
        
        for (ConnectionProperty cp : dcd.getPool().getArguments()) {
            ref.add(new StringRefAddr(cp.getPropertyName(), cp.getValue()));
        }
        
        final String subcontext = dcd.getSubcontext() == null ? "" : dcd.getSubcontext() + "/";
        // The pool finds its data source through this full path from the initial context, so it
        // must match where the driver reference was bound above.
        ref.add(new StringRefAddr("dataSourceName", subcontext + dataSourceName));
        
        context.rebind(dcd.getDbName(), ref);
    }
    
    /**
     * A new JAXBContext is built for the object's class on every call. Formatted output adds line
     * breaks and indentation.
     */
    public static void writeXmlFile(Object o, OutputStream outputStream) throws JAXBException, PropertyException {
        JAXBContext context = JAXBContext.newInstance(o.getClass());
        Marshaller mar = context.createMarshaller();
        mar.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
        // Wrapping the object in a JAXBElement gives the root element a name. This lets classes
        // without XmlRootElement, such as the database definition classes, be marshalled.
        mar.marshal(getJAXBElement(o), outputStream);
    }
    
    /**
     * ##default is the annotation's unset marker. An unset namespace becomes empty, and an unset
     * name becomes the decapitalized simple class name. DatabaseConnectionDefinitions yields
     * database_connection_definitions in the empty namespace. Classes without XmlType get the
     * fixed placeholder names.
     */
    private static QName getQName(Class clazz) {
        XmlType xmlType = (XmlType) clazz.getAnnotation(XmlType.class);
        String namespace = "dummy_namespace";
        String element = "dummy_element";
        if (xmlType != null) {
            namespace = xmlType.namespace();
            namespace = "##default".equals(namespace) ? "" : namespace;
            element = xmlType.name();
            element = "##default".equals(element) ? Introspector.decapitalize(clazz.getSimpleName()) : element;
        }
        return new QName(namespace, element);
    }
    
    private static JAXBElement getJAXBElement(Object object) {
        return new JAXBElement(getQName(object.getClass()), object.getClass(), object);
    }
    
    /**
     * Prints each class path entry to standard output and returns the entries as an unmodifiable
     * list. When java.class.path is unset, the single entry is a dot.
     */
    public static List<String> getResources() {
        
        String classPath = System.getProperty("java.class.path", ".");
        String[] classPathElements = classPath.split(System.getProperty("path.separator"));
        
        for (String element : classPathElements) {
            System.out.println(element);
        }
        
        return List.of(classPathElements);
    }
    
    /**
     * Reads the named resource as text in the platform default charset and returns one item per
     * line, printing along the way. If the resource is not found, the null stream makes
     * InputStreamReader throw NullPointerException. try-with-resources closes both readers.
     */
    public static List<String> getResourceFiles(String path) throws IOException {
        
        List<String> filenames = new ArrayList<>();
        try (
            InputStream in = getResourceAsStream(path);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
        ) {
            System.out.println(in);
            System.out.println(br);
            String resource;
            
            while ((resource = br.readLine()) != null) {
                filenames.add(resource);
                System.out.println(resource);
            }
            
            System.out.println(resource);
        }
        
        return filenames;
    }
    
    /**
     * The thread's context class loader is tried first. Only when it finds nothing does
     * BiblioLib's own class resolve the name, and that lookup treats a name without a leading
     * slash as relative to this package.
     */
    private static InputStream getResourceAsStream(String resource) {
        final ClassLoader loader = Thread.currentThread().getContextClassLoader();
        final InputStream in = loader.getResourceAsStream(resource);

        return in == null ? BiblioLib.class.getResourceAsStream(resource) : in;
    }
}
