package com.pelralia.fuhuishun.bean.assistant;

/** A person offered in the role dialog. */
public class Role {
    /**
     * Public fields and no constructor, so both are null until assigned.
     */
    public String id;
    public String realName;
}
