/*
 * JAXB registry that creates each database mapping type. It also declares
 * database_connection_definitions, in the empty namespace, as the global root element for
 * DatabaseConnectionDefinitions.
 */
package com.elmelix.biblio.utils.database;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlElementDecl;
import jakarta.xml.bind.annotation.XmlRegistry;

import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {
    
    private final static QName _DatabaseConnectionDefinitions_QNAME = new QName("", "database_connection_definitions");
    
    public DatabaseConnectionDefinitions createDatabaseConnectionDefinitions() {
        return new DatabaseConnectionDefinitions();
    }
    
    public DatabaseConnectionDefinition createDatabaseConnectionDefinition() {
        return new DatabaseConnectionDefinition();
    }
    
    public Reference createReference() {
        return new Reference();
    }
    
    public ConnectionProperty createConnectionProperty() {
        return new ConnectionProperty();
    }
    
    @XmlElementDecl(namespace = "", name = "database_connection_definitions")
    public JAXBElement<DatabaseConnectionDefinitions> createDatabaseConnectionDefinitions(DatabaseConnectionDefinitions value) {
        // The null scope makes the declaration global. The QName lets a document whose root is
        // database_connection_definitions be unmarshalled, and the returned element wraps value
        // for marshalling under that name.
        return new JAXBElement<>(_DatabaseConnectionDefinitions_QNAME, DatabaseConnectionDefinitions.class, null, value);
    }
    
}
