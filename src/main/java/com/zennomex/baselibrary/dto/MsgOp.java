package com.zennomex.baselibrary.dto;

/**
 * Body of a deprecated message endpoint; nothing reads or fills its fields.
 */
public class MsgOp {
}
