package com.elmelix.biblio.utils.database;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * One argument of a Reference, e.g. {@code <arguments property_name="url" value="jdbc:h2:mem:app"/>}.
 * BiblioLib turns it into a StringRefAddr of that name and value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "connection_property")
public class ConnectionProperty {

    @XmlAttribute(name = "property_name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String propertyName;
    @XmlAttribute(name = "value", required = true)
    protected String value;

    /**
     * Gets the value of the propertyName property.
     *
     */
    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Sets the value of the propertyName property.
     *
     */
    public void setPropertyName(String value) {
        this.propertyName = value;
    }

    /**
     * Gets the value of the value property.
     *
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     */
    public void setValue(String value) {
        this.value = value;
    }

}
