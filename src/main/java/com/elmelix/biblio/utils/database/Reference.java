package com.elmelix.biblio.utils.database;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a class and its factory. BiblioLib turns each argument into a StringRefAddr on a
 * javax.naming.Reference, which shares this simple name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reference", propOrder = {
    "arguments"
})
public class Reference {

    // Has no @XmlElement, so each entry is written as a repeated element named "arguments".
    protected List<ConnectionProperty> arguments;
    @XmlAttribute(name = "class_name", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String className;
    @XmlAttribute(name = "factory", required = true)
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "token")
    protected String factory;

    /**
     * Gets the value of the arguments property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list will
     * be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the arguments property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     * getArguments().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ConnectionProperty }
     *
     *
     */
    public List<ConnectionProperty> getArguments() {
        // Created on first access so callers can add to it without a null check.
        if (arguments == null) {
            arguments = new ArrayList<>();
        }
        return this.arguments;
    }

    /**
     * Gets the value of the className property.
     *
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the value of the className property.
     *
     */
    public void setClassName(String value) {
        this.className = value;
    }

    /**
     * Gets the value of the factory property.
     *
     */
    public String getFactory() {
        return factory;
    }

    /**
     * Sets the value of the factory property.
     *
     */
    public void setFactory(String value) {
        this.factory = value;
    }
    
}
