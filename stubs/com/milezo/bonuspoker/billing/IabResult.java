// Part of the in-app billing stand-in (see IabHelper): a response code (0 is success) and its message.
package com.milezo.bonuspoker.billing;

public class IabResult
{
    private final int response;
    private final String message;

    public IabResult(int response, String message)
    {
        this.response = response;
        // The message is kept as given, unlike the helper's IabResult, which appends a description
        // of the response code to it.
        this.message = message;
    }

    public boolean isSuccess()
    {
        return response == 0;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }

    public String toString()
    {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
