<p>IPNet: ${IPNetAddr}</p>
<p>Error: ${ERROR_MESSAGE} ${EXCEPTION_MESSAGE}</p>
