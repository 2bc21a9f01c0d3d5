package com.evrovan.gamemall.common;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Command executor
 * 
 */
public class ShellExecutor {
    /**
     * Execute Command.
     * 
     * @param command    Command
     * @param isRoot     Run as ROOT
     * @param needResult Need result or not
     * @return exit code and, if requested, the output of the command
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean needResult) {
        return execCommand(new String[]{command}, isRoot, needResult);
    }
    
    /**
     * Execute Command.
     * 
     * @param commands   Commands
     * @param isRoot     Run as ROOT
     * @param needResult Need result or not
     * @return exit code and, if requested, the output of the commands
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean needResult) {
        // Stays -1 unless waitFor returns, so empty input or an exception before the shell exits
        // reports -1.
        int result = -1;
        // A null or empty array returns at once with null output, and no process is started.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            // All commands go through one shell's stdin, so they run in the same session and share
            // its state.
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped and the remaining commands still run.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes("\n");
                os.flush();
            }
            // Ends the shell so waitFor can return; otherwise the shell keeps waiting for more
            // input.
            os.writeBytes("exit\n");
            os.flush();
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            if (needResult) {
                // get successful info
                successMsg = new StringBuilder();
                // get error info
                errorMsg = new StringBuilder();
                // Lines are appended with no separator, so output "a\nb" comes back as "ab".
                String s;
                while ((s = successResult.readLine()) != null) successMsg.append(s);
                while ((s = errorResult.readLine()) != null) errorMsg.append(s);
            } else {
                // Output no one asked for is still read to its end.
                while (successResult.readLine() != null) {
                }
                while (errorResult.readLine() != null) {
                }
            }
            // Waits once the pipes are read to their end: a shell blocked on a full pipe never exits.
            result = process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                // The process is destroyed in every case, including after a normal exit.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * is rooted
     * @return true if a root shell runs "echo root" successfully
     */
    public static boolean isRootAvailable() {
        // Only exit code 0 counts as root; if su is missing or refused, the code is non-zero or
        // -1.
        CommandResult result = ShellExecutor.execCommand("echo root", true, false);
        return result.exitCode == 0;
    }

}
