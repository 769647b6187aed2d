/*
 * JAXB mapping of the database_connection_definitions type, a list of
 * database_connection_definition elements.
 */
package com.elmelix.biblio.utils.database;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "database_connection_definitions", propOrder = {

    "databaseConnectionDefinition"
})
public class DatabaseConnectionDefinitions {

    @XmlElement(name = "database_connection_definition", required = true)
    protected List<DatabaseConnectionDefinition> databaseConnectionDefinition;

    // Creates the list on the first call, so it never returns null. The live list is returned, and
    // since there is no setter, entries are added through it.
    public List<DatabaseConnectionDefinition> getDatabaseConnectionDefinition() {
        if (databaseConnectionDefinition == null) {
            databaseConnectionDefinition = new ArrayList<>();
        }
        return this.databaseConnectionDefinition;
    }
}
