/* Names, in the header's #currentqno, the question at the top of the screen; global.css keeps the header in view. */
(function () {
    var header = document.getElementById('header');
    var label = document.getElementById('currentqno');
    function update() {
        var current = '';
        document.querySelectorAll('.question').forEach(function (q) {
            if (q.style.display !== 'none' && q.getBoundingClientRect().top <= header.offsetHeight + 10) {
                current = q.getAttribute('qno');
            }
        });
        label.textContent = current ? 'Question ' + current : '';
    }
    window.addEventListener('scroll', update);
    update();
})();
