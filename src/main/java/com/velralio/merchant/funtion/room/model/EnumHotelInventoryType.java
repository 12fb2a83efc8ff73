/*
 * Emulates an enumeration of four hotel inventory kinds keyed by string. Each named constant
 * registers itself in a shared static table while the class initializes. fromValue looks a string
 * up in that table, so only registered strings resolve.
 */
package com.velralio.merchant.funtion.room.model;

import java.util.HashMap;

public class EnumHotelInventoryType
{
    public static final int OverbookingInt = 0;
    
    public static final int AddInt = 1;
    
    public static final int ContractInt = 2;
    
    public static final String _Overbooking = "Overbooking";
    
    public static final String _Add = "Add";
    
    public static final String _Contract = "Contract";
    
    public static final String _Buyout = "Buyout";
    
    // must be initialized before the instances below, whose constructor registers them here
    private static HashMap _table_ = new HashMap();
    
    public static final EnumHotelInventoryType Overbooking = new EnumHotelInventoryType(_Overbooking);
    
    public static final EnumHotelInventoryType Add = new EnumHotelInventoryType(_Add);
    
    public static final EnumHotelInventoryType Contract = new EnumHotelInventoryType(_Contract);
    
    public static final EnumHotelInventoryType Buyout = new EnumHotelInventoryType(_Buyout);
    
    private String _value_;
    
    /**
     * Leaves the value null and registers nothing, so fromValue cannot return this instance.
     */
    public EnumHotelInventoryType()
    {
    }
    
    public EnumHotelInventoryType(String value)
    {
        _value_ = value;
        // A later instance with the same value replaces the earlier entry.
        _table_.put(_value_, this);
    }
    
    public static EnumHotelInventoryType fromValue(String value)
        throws IllegalArgumentException
    {
        // Lookup is by exact string: "Buyout" resolves, but "buyout" throws.
        EnumHotelInventoryType enumeration = (EnumHotelInventoryType)_table_.get(value);
        if (enumeration == null)
            throw new IllegalArgumentException();
        return enumeration;
    }
    
    public static EnumHotelInventoryType fromString(String value)
        throws IllegalArgumentException
    {
        return fromValue(value);
    }
    
    public String getValue()
    {
        return _value_;
    }
    
    /**
     * The table keeps the old key, so fromValue still finds this instance only by its old value.
     */
    public void setValue(String _value_)
    {
        this._value_ = _value_;
    }
    
    public int hashCode()
    {
        return toString().hashCode();
    }
    
    public String toString()
    {
        return _value_;
    }
    
    /**
     * Equality is by identity only, so two instances with the same value are not equal.
     */
    public boolean equals(Object obj)
    {
        return obj == this;
    }
    
}
