/*
 * Exercises BiblioLib against in-memory H2 databases, JNDI bindings, JAXB and class-path
 * resources. definitions reads the XML connection definitions from the test resources and feeds
 * both the XML and the JNDI tests.
 */
package com.elmelix.biblio.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elmelix.biblio.utils.database.DatabaseConnectionDefinition;
import com.elmelix.biblio.utils.database.DatabaseConnectionDefinitions;

import jakarta.xml.bind.JAXB;
import jakarta.xml.bind.annotation.XmlType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

class BiblioLibTest {

    @Test
    void constructObjectUsesThePublicNoArgumentConstructor() throws Exception {
        assertTrue(BiblioLib.constructObject("java.util.ArrayList") instanceof ArrayList);
        // Integer has no public no-argument constructor.
        assertThrows(NoSuchMethodException.class, () -> BiblioLib.constructObject("java.lang.Integer"));
    }

    @Test
    void constructConnectionDecryptsTheStoredPassword() throws Exception {
        String url = "jdbc:h2:mem:construct";
        // H2 sets the credentials of a new in-memory database from its first connection, here user
        // sa and password s3cret.
        try (Connection first = BiblioLib.constructConnection("org.h2.Driver", url, "sa", BiblioLegacyEncryption.encrypt("s3cret"))) {
            assertTrue(first.isValid(1));
            // Runs while the first connection keeps the database open; a null driver class works
            // because the first call registered the driver.
            assertThrows(SQLException.class,
                    () -> BiblioLib.constructConnection(null, url, "sa", BiblioLegacyEncryption.encrypt("wrong")));
        }
    }

    @Test
    void constructConnectionAppliesTheAdditionalArguments() throws Exception {
        // "noValue" has no "=" and is skipped, while MODE=MySQL reaches the driver as a property.
        try (Connection connection = BiblioLib.constructConnection("org.h2.Driver", "jdbc:h2:mem:extra", "sa",
                BiblioLegacyEncryption.encrypt("s3cret"), "MODE=MySQL;noValue")) {
            ResultSet rs = connection.createStatement()
                    .executeQuery("SELECT SETTING_VALUE FROM INFORMATION_SCHEMA.SETTINGS WHERE SETTING_NAME = 'MODE'");
            assertTrue(rs.next());
            assertEquals("MySQL", rs.getString(1));
        }
    }

    @Test
    void parseCSVQuotedStringSplitsOutsideQuotes() {
        String line = "a, \"b,c\" , 'd\"'";
        assertEquals(List.of("a", "b,c", "d\""), BiblioLib.parseCSVQuotedString(line, false));
        assertEquals(List.of("a", "\"b,c\"", "'d\"'"), BiblioLib.parseCSVQuotedString(line, true));
        // The unclosed quote keeps the comma and the space in the last field.
        assertEquals(List.of("a", "b, c"), BiblioLib.parseCSVQuotedString("a,'b, c", false));
    }

    @Test
    void writeXmlFileWritesTheRootNamedByXmlType() throws Exception {
        DatabaseConnectionDefinitions definitions = definitions();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BiblioLib.writeXmlFile(definitions, out);

        assertTrue(out.toString("UTF-8").contains("<database_connection_definitions>"), out.toString("UTF-8"));
        // Reading the output back checks that the element names written match the classes.
        DatabaseConnectionDefinitions read = JAXB.unmarshal(new ByteArrayInputStream(out.toByteArray()), DatabaseConnectionDefinitions.class);
        DatabaseConnectionDefinition main = read.getDatabaseConnectionDefinition().get(0);
        assertEquals("main", main.getDbName());
        // The driver's second argument is expected to be the URL.
        assertEquals("url", main.getDriver().getArguments().get(1).getPropertyName());
        assertEquals("jdbc:h2:mem:main;DB_CLOSE_DELAY=-1", main.getDriver().getArguments().get(1).getValue());

        // Without a name in @XmlType the root takes the class's default XML name.
        out.reset();
        BiblioLib.writeXmlFile(new LineItem(), out);
        // An empty element, named by decapitalizing the simple name LineItem.
        assertTrue(out.toString("UTF-8").contains("<lineItem/>"), out.toString("UTF-8"));
    }

    /**
     * Static, so it has the no-argument constructor that JAXB needs.
     */
    @XmlType
    public static class LineItem {
    }

    @Test
    void bindDataPoolServesPooledConnectionsByJndiName() throws Exception {
        // The second definition, and a second run, go under the subcontext path that the first made.
        for (int run = 0; run < 2; run++) {
            for (DatabaseConnectionDefinition definition : definitions().getDatabaseConnectionDefinition()) {
                BiblioLib.bindDataPool(definition);
            }
        }
        // The subcontext path is taken to be jdbc/app in the definitions file.
        try (Connection connection = BiblioLib.getConnection("jdbc/app/main");
                ResultSet rs = connection.createStatement().executeQuery("SELECT 1 + 1")) {
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
        }
        try (Connection connection = BiblioLib.getConnection("jdbc/app/reports")) {
            assertEquals("jdbc:h2:mem:reports", connection.getMetaData().getURL());
        }
        // An unbound name throws from the lookup instead of returning null.
        assertThrows(NamingException.class, () -> BiblioLib.getConnection("jdbc/app/never_bound"));
    }

    @Test
    void resourceListingsReturnWhatTheyPrint() throws Exception {
        // Compared as a set because the listing order is not fixed.
        assertEquals(Set.of("one.txt", "two.txt"), Set.copyOf(BiblioLib.getResourceFiles("listing")));
        // File.pathSeparator matches the path.separator property that getResources splits on.
        assertEquals(List.of(System.getProperty("java.class.path").split(File.pathSeparator)), BiblioLib.getResources());
    }

    private DatabaseConnectionDefinitions definitions() {
        // Parsed fresh on each call, so one test's changes never reach another.
        return JAXB.unmarshal(getClass().getResource("/database_connection_definitions.xml"), DatabaseConnectionDefinitions.class);
    }
}
