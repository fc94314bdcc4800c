package com.galnonix.net.res.baidu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/*
status	结果状态值, 成功返回0
result	返回结果集合
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class CodeResult {

    /**
     * Success is "0"; the request also treats empty as success.
     */
    public String status;

    public CodeData result;
}
