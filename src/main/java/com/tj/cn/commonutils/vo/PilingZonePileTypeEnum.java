/*
 * Lists the pile types of a piling zone with the same index, id and name triples as
 * MachineTypeEnum, looked up by id.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

/**
 * 桩区桩型
 */
public enum PilingZonePileTypeEnum {
    NULL(0,0,"未知"),
    CFG(1,1,"CFG"),
    GRAVELPILE(2,2,"振动沉管碎石桩"),
    OTHER(3,3,"其他"),
    DEEPPIEL(4,4,"深大桩"),
    PHOTOVOLTAIC(5,5,"光伏桩"),
    DROP(6,6,"强夯"),
    LIMIESOIL(7,10,"挤密桩");

    private int value;
    private int id;
    private String name;

    /**
     * Returns the display name, while getIndex returns the value field.
     */
    public String getValue() {
        return name;
    }

    public int getIndex() {
        return value;
    }

    /**
     * The id that fromInt reads, the one a piling zone stores.
     */
    public int getId() {
        return id;
    }

    PilingZonePileTypeEnum(int value,int id,String name) {
        this.value=value;
        this.id=id;
        this.name=name;
    }

    private static HashMap<Integer,PilingZonePileTypeEnum> intToEnum = new HashMap<>();

    static {
        for (PilingZonePileTypeEnum typeEnum :PilingZonePileTypeEnum.values()) {
            // Keyed by id: fromInt(10) gives LIMIESOIL, while fromInt(7) and any unknown id give
            // NULL.
            intToEnum.put(typeEnum.id,typeEnum);
        }
    }

    public static PilingZonePileTypeEnum fromInt(int value) {
        return intToEnum.containsKey(value)?intToEnum.get(value):NULL;
    }
}
