/*
 * Lists pile machine types, each with an index, a lookup code and a display name. The codes match
 * the indexes except for LIMIESOIL, whose index is 7 and whose code is 10. toString returns the
 * name.
 */
package com.tj.cn.commonutils.vo;

import java.util.HashMap;

public enum MachineTypeEnum {
    /**
     * 桩机类型
     */
    NULL(0,0,"未知"),
    CFG(1,1,"CFG"),
    GRAVELPILE(2,2,"振动沉管碎石桩"),
    OTHER(3,3,"其他"),
    DEEPPIEL(4,4,"深大桩"),
    PHOTOVOLTAIC(5,5,"光伏桩"),
    DROP(6,6,"强夯"),
    LIMIESOIL(7,10,"挤密桩");



    private int index;
    private int code;
    private String name;

    public int getIndex() {
        return index;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    MachineTypeEnum(int index,int code,String name) {
        this.index=index;
        this.code=code;
        this.name=name;
    }

    /**
     * Keyed by code, not index: int2Mode(10) returns LIMIESOIL, while int2Mode(7) and any other
     * unlisted code return NULL.
     */
    private static HashMap<Integer,MachineTypeEnum> mMap = new HashMap<>();

    static {
        MachineTypeEnum[] mtes = MachineTypeEnum.values();
        for(MachineTypeEnum mode: mtes){
            mMap.put(mode.code, mode);
        }
    }

    public static MachineTypeEnum int2Mode(int mode){
        return mMap.containsKey(mode)?mMap.get(mode):NULL;
    }

    public static String[] getValues(){
        // Returns the names in index order, so position i holds the type whose getIndex is i; for
        // LIMIESOIL this differs from getCode.
        return new String[]{
            NULL.name,
            CFG.name,
            GRAVELPILE.name,
            OTHER.name,
            DEEPPIEL.name,
            PHOTOVOLTAIC.name,
            DROP.name,
            LIMIESOIL.name
        };
    }

    @Override
    public String toString() {
        return this.name;
    }
}
