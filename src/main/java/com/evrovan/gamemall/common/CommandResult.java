package com.evrovan.gamemall.common;

/**
 * Result of ShellExecutor.execCommand: the shell's exit code and, if asked for, its standard output.
 */
public class CommandResult {

    /** exit code of the shell, -1 when it did not finish */
    public int exitCode;
    /** standard output, null when not requested */
    public String successMsg;

    /**
     * errorMsg is accepted but not kept; only the exit code and output are stored.
     */
    public CommandResult(int exitCode, String successMsg, String errorMsg) {
        this.exitCode = exitCode;
        this.successMsg = successMsg;
    }
}
