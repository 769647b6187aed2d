/*
 * JAXB mapping of one database_connection_definition element: a driver element and a pool element,
 * each a Reference, in that order, plus a db_name attribute and an optional subcontext attribute.
 * BiblioLib.bindDataPool reads all four values to bind the driver and the pool into JNDI.
 */
package com.elmelix.biblio.utils.database;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "database_connection_definition", propOrder = {

    "driver",
    "pool"
})
public class DatabaseConnectionDefinition {

    @XmlElement(required = true)
    protected Reference driver;
    @XmlElement(required = true)
    protected Reference pool;
    // Whitespace in the attribute is collapsed when read. The value names the pool binding and,
    // with .datasource appended, the driver binding.
    @XmlAttribute(name = "db_name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String dbName;
    // Optional slash-separated path of naming contexts. Null puts both bindings directly in the
    // initial context.
    @XmlAttribute(name = "subcontext")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String subcontext;

    public Reference getDriver() {
        return driver;
    }

    public void setDriver(Reference value) {
        this.driver = value;
    }

    public Reference getPool() {
        return pool;
    }

    public void setPool(Reference value) {
        this.pool = value;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String value) {
        this.dbName = value;
    }

    public String getSubcontext() {
        return subcontext;
    }

    public void setSubcontext(String value) {
        this.subcontext = value;
    }

}
