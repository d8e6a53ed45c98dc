// Stand-in for the AWS SDK's region list (the served SDK would talk to AWS, which no run here may
// reach): only the region the app names.
package com.amazonaws.regions;

public enum Regions {
    US_WEST_2
}
