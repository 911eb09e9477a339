/*
 * Income result event that keeps its own state rather than extending Event. The data constructor
 * stores a SalaryVo and a SalaryVo list and marks success. The message constructor stores only the
 * text and marks failure.
 */
package com.exception.android.meichexia.event;

import com.exception.android.meichexia.domain.SalaryVo;

import java.util.List;

/**
 * 收益事件
 */
public class LoadIncomeEvent {
    private boolean isSuccess;//是否成功
    private SalaryVo salary;
    private List<SalaryVo> salaryList;
    private String message;

    public LoadIncomeEvent(SalaryVo salaryVo, List<SalaryVo> list) {
        this.salary = salaryVo;
        this.salaryList = list;
        this.isSuccess = true;
    }

    /**
     * On this path salary and salaryList stay null, so read isSuccess before using them.
     */
    public LoadIncomeEvent(String message) {
        this.message = message;
        this.isSuccess = false;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public SalaryVo getSalary() {
        return salary;
    }

    public List<SalaryVo> getSalaryList() {
        return salaryList;
    }

    public String getMessage() {
        return message;
    }
}
